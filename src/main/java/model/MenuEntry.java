package model;

import android.graphics.drawable.Drawable;

/**
 * One row of a power menu.
 */
public final class MenuEntry {
    public final String title;
    public final Drawable icon;

    /**
     * The title and icon are fixed; a different row needs a new entry.
     */
    public MenuEntry(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }
}
