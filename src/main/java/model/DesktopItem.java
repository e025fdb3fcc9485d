package model;

/**
 * One item on a desktop page. type 5 is a folder shortcut, whose path is the folder.
 */
public final class DesktopItem {
    /**
     * Only type 5 is given a meaning here; it decides how path is read.
     */
    public int type;
    public int spanX;
    public int spanY;
    public int cellX;
    public int cellY;
    public int itemFlag;
    public String title;
    public String path;
}
