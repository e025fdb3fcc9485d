package model;

import java.io.File;

/**
 * One storage drive of the file manager's home pane; primary marks internal storage.
 */
public final class DriveItem {
    public final File file;
    public final String name;
    public final int iconRes;
    public final boolean primary;

    /**
     * Fields are final, so a changed drive needs a new item.
     */
    public DriveItem(File file, String name, int iconRes, boolean primary) {
        this.file = file;
        this.name = name;
        this.iconRes = iconRes;
        this.primary = primary;
    }
}
