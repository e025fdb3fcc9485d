package model;

import java.io.File;

/**
 * One entry of the file list; selected follows its check box.
 */
public final class FileItem {
    public final File file;
    public final String name;
    public final long size;
    public boolean selected;

    public FileItem(String path) {
        file = new File(path);
        name = file.getName();
        // Read once here, so size and name go stale if the file changes later. length() is 0 for a
        // missing file.
        size = file.length();
    }
}
