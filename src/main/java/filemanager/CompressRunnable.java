package filemanager;

import android.widget.Toast;

import com.style.launcher.android13.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import model.FileItem;
import task.PasteTask;

/**
 * Zips the selected items into the current folder off the UI thread, then reloads it on the UI
 * thread. The selection and folder are read when the runnable is made, on the UI thread. The zip
 * is named after the one selected item, or after the folder for several, with " (n)" added when
 * that name is taken.
 */
public final class CompressRunnable implements Runnable {
    public final MenuActionListener listener;
    public final File folder;
    public final ArrayList<File> files = new ArrayList<>();

    /**
     * The selection is copied now, so run works on what was checked when compressing was chosen.
     */
    public CompressRunnable(MenuActionListener listener) {
        this.listener = listener;
        folder = listener.explorer.currentDir;
        for (FileItem item : listener.explorer.fileAdapter.items) {
            if (item.selected)
                files.add(item.file);
        }
    }

    @Override
    public final void run() {
        final ExplorerView explorer = listener.explorer;
        int message = 0;
        if (files.isEmpty()) {
            message = R.string.fm_compress_select;
        } else {
            String name = files.size() == 1 ? files.get(0).getName() : folder.getName();
            // Only a single file loses its extension: "a.txt" gives "a.zip", and a folder "b.c"
            // gives "b.c.zip". A check of > 0 keeps ".nomedia" whole.
            if (files.size() == 1 && files.get(0).isFile() && name.lastIndexOf('.') > 0)
                name = name.substring(0, name.lastIndexOf('.'));
            File zip = new File(folder, name + ".zip");
            // Tries "name (1).zip", then "name (2).zip", and so on until the name is free.
            for (int n = 1; zip.exists(); n++)
                zip = new File(folder, name + " (" + n + ").zip");
            // Closing the stream writes the end of the archive, so an error there also lands in
            // the catch.
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                for (File file : files)
                    add(out, file, file.getName());
            } catch (IOException e) {
                // Removes the partial archive so no broken zip is left in the folder.
                zip.delete();
                message = R.string.fm_compress_failed;
            }
        }
        final int toast = message;
        explorer.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0 means success, which gets no toast.
                if (toast != 0)
                    Toast.makeText(explorer.activity, toast, Toast.LENGTH_SHORT).show();
                explorer.moreMenu.dismiss();
                explorer.fileAdapter.selectionMode = false;
                explorer.loadDirectory(explorer.currentDir, null);
            }
        });
    }

    /**
     * Adds a file under entry, or a folder with everything in it under entry + "/".
     */
    private static void add(ZipOutputStream out, File file, String entry) throws IOException {
        if (file.isDirectory()) {
            // A folder gets its own entry ending in "/", so empty folders survive.
            out.putNextEntry(new ZipEntry(entry + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            // listFiles gives null for an unreadable folder, which then stays empty in the zip.
            if (children != null) {
                for (File child : children)
                    add(out, child, entry + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entry));
        try (InputStream in = new FileInputStream(file)) {
            PasteTask.copy(in, out);
        }
        out.closeEntry();
    }
}
