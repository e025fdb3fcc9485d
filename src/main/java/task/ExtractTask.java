/*
 * Shows the explorer's progress dialog, then on a background thread reads item.file as a zip
 * stream and writes each entry under the target folder. Back on the UI thread it hides the dialog,
 * toasts when an exception was returned and reloads the current folder. Errors travel as the
 * return value rather than being thrown, so onPostExecute sees them.
 */
package task;

import android.os.AsyncTask;
import android.widget.Toast;

import com.style.launcher.android13.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import filemanager.ExplorerView;
import model.FileItem;

/**
 * Unzips the item into the folder the task is executed with, then reloads currentDir. A file
 * with no zip entries counts as a failure and gets a toast.
 */
public final class ExtractTask extends AsyncTask<File, Void, Exception> {
    public final ExplorerView explorer;
    public final FileItem item;

    public ExtractTask(ExplorerView explorer, FileItem item) {
        this.explorer = explorer;
        this.item = item;
    }

    @Override
    protected final void onPreExecute() {
        explorer.progressDialog.show();
    }

    @Override
    protected final Exception doInBackground(File... files) {
        File target = files[0];
        int count = 0;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(item.file))) {
            // The trailing separator stops a sibling such as /a/outx passing the prefix test for
            // /a/out: an entry "../outx/f" resolves to /a/outx/f and is rejected.
            String root = target.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // An entry such as "../x" would land outside the target folder.
                if (!out.getCanonicalPath().startsWith(root))
                    throw new IOException("Bad zip entry " + entry.getName());
                // Folder entries count too, so an archive that holds only folders is not rejected.
                count++;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are made because an archive may list a file before its folder entry, or
                // without one.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // Reads only to the end of the current entry, and leaves the zip stream open
                    // for the next one.
                    PasteTask.copy(zip, os);
                }
            }
            // A file that is not a zip yields no entries rather than an error, hence this check.
            if (count == 0)
                throw new IOException(item.name + " is not a zip file");
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected final void onPostExecute(Exception e) {
        if (explorer.progressDialog.isShowing())
            explorer.progressDialog.dismiss();
        if (e != null)
            Toast.makeText(explorer.activity, R.string.fm_extract_failed, Toast.LENGTH_SHORT).show();
        // Reloads even on failure, since entries written before the error stay on disk.
        explorer.loadDirectory(explorer.currentDir, null);
    }
}
