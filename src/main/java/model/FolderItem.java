package model;

import android.graphics.drawable.Drawable;

/**
 * One category tile of the file manager's home pane.
 */
public final class FolderItem {
    public final String name;
    public final Drawable icon;

    /**
     * Immutable: the name and icon stay fixed for the tile's lifetime.
     */
    public FolderItem(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }
}
