package locale;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a language preference such as "en", "pt_BR" or "pt-BR".
 */
public final class LocaleUtils {
    private static final Pattern LOCALE = Pattern.compile("([a-zA-Z]{2,3})(?:[_-]([a-zA-Z]{2}))?");

    private LocaleUtils() {
    }

    /**
     * The locale the value names, or null for an empty or unreadable one.
     */
    public static Locale parseLocale(String value) {
        // Null is read as empty, and surrounding spaces are ignored.
        Matcher matcher = LOCALE.matcher(value == null ? "" : value.trim());
        if (!matcher.matches()) {
            return null;
        }
        String country = matcher.group(2);
        // The country is upper-cased with Locale.US, so "pt-br" gives pt_BR whatever the default
        // locale is.
        return country == null ? new Locale(matcher.group(1)) : new Locale(matcher.group(1), country.toUpperCase(Locale.US));
    }
}
