/*
 * Turns a byte count into a short size string with one unit suffix.
 */
package app.explorer.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Byte counts as short human sizes in steps of 1024, e.g. 1572864 gives "1.5 MB".
 */
public final class FileSizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileSizeFormatter() {
    }

    public static String format(long bytes) {
        double size = bytes;
        int unit = 0;
        // Division stops at TB, so 2^50 bytes gives "1,024 TB". A negative count never divides and
        // prints in B.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // US symbols keep the separators as comma and dot on any device locale, and at most one
        // fraction digit prints.
        return new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(size)
                + " " + UNITS[unit];
    }
}
