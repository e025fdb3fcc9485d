package task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import callback.TaskCallback;
import filemanager.ExplorerView;
import model.DriveItem;
import model.FileItem;
import util.FileUtils;

/**
 * Pastes into the folder it is executed with: mode 1 moves, any other mode copies. Only the paste
 * dialog (pasteCallback) pastes every item of selectedItems, when there are any; otherwise, as for
 * each trash move of deleteSelected, the single clipboard file is pasted. The sources are taken on
 * the UI thread when the task is made. A removable drive that cannot be written asks for access
 * through ExplorerView.showPermissionDialog instead.
 */
public final class PasteTask extends AsyncTask<File, Void, Exception> {
    public final ExplorerView explorer;
    public final int mode;
    public final TaskCallback<Void> callback;
    public final ArrayList<File> sources = new ArrayList<>();
    public final ArrayList<DriveItem> drives;
    public final boolean pasteAll;
    public String deniedDrive;

    public PasteTask(ExplorerView explorer, int mode, TaskCallback<Void> callback) {
        this.explorer = explorer;
        this.mode = mode;
        this.callback = callback;
        // Copied on the UI thread, so the background work reads a list that later changes to
        // explorer.drives do not touch.
        drives = new ArrayList<>(explorer.drives);
        // Fixed when the task is made; onPostExecute clears selectedItems only when this is set.
        pasteAll = callback == explorer.pasteCallback && explorer.selectedItems != null
                && !explorer.selectedItems.isEmpty();
        if (pasteAll) {
            for (FileItem item : explorer.selectedItems)
                sources.add(item.file);
        } else if (FileUtils.getClipboardFile() != null) {
            sources.add(FileUtils.getClipboardFile());
        }
    }

    @Override
    protected final void onPreExecute() {
        explorer.progressDialog.show();
    }

    @Override
    protected final Exception doInBackground(File... files) {
        File target = files[0];
        try {
            // The drive lookup runs only for a target that cannot be written. A target on the
            // primary drive never sets deniedDrive.
            if (!target.canWrite()) {
                for (DriveItem drive : drives) {
                    // With "/" on both sides, a target under "/mnt/sd1" does not match a drive at
                    // "/mnt/sd". A drive's own root does match.
                    if (!drive.primary && (target.getAbsolutePath() + "/")
                            .startsWith(drive.file.getAbsolutePath() + "/")) {
                        deniedDrive = drive.name;
                        throw new IOException("No write access to " + drive.name);
                    }
                }
            }
            for (File source : sources) {
                File dest = new File(target, source.getName());
                // Pasting a file into its own folder leaves it as it is.
                if (dest.getAbsolutePath().equals(source.getAbsolutePath()))
                    continue;
                // This uses the same "/" rule. Pasting folder /a into /a or /a/b is refused;
                // pasting it into /ab is not.
                if ((target.getAbsolutePath() + "/").startsWith(source.getAbsolutePath() + "/"))
                    throw new IOException("Cannot paste " + source.getName() + " into itself");
                if (mode == 1) {
                    // renameTo is tried first. When it fails, for one across file systems, the
                    // move becomes a copy and then a delete.
                    if (!source.renameTo(dest)) {
                        copy(source, dest);
                        // Runs only once copy has returned, so a copy that throws leaves the
                        // source in place.
                        delete(source);
                    }
                } else
                    copy(source, dest);
            }
            return null;
        } catch (Exception e) {
            // The first failure ends the loop; items already pasted stay. The exception is
            // returned so the callback gets it on the UI thread.
            return e;
        }
    }

    @Override
    protected final void onPostExecute(Exception e) {
        ProgressDialog progressDialog = explorer.progressDialog;
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // When deniedDrive is set, e is set too, so onFailure runs after the dialog.
        if (deniedDrive != null)
            ExplorerView.showPermissionDialog(explorer, deniedDrive);
        if (e != null) {
            callback.onFailure(e);
            return;
        }
        if (pasteAll)
            explorer.selectedItems.clear();
        // A moved file is gone from where the clipboard points.
        if (mode == 1)
            FileUtils.setClipboard(null, 0);
        callback.onSuccess();
    }

    /**
     * Copies a file, or a folder with everything in it, to dest.
     */
    private static void copy(File source, File dest) throws IOException {
        if (source.isDirectory()) {
            // An existing folder at dest is merged into, not replaced.
            if (!dest.isDirectory() && !dest.mkdirs())
                throw new IOException("Cannot create " + dest);
            File[] children = source.listFiles();
            if (children == null)
                throw new IOException("Cannot read " + source);
            for (File child : children)
                copy(child, new File(dest, child.getName()));
            return;
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        }
    }

    /**
     * Writes everything left in in to out; neither is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
    }

    /**
     * Deletes a file, or a folder with everything in it. A link to a folder is removed without
     * entering it.
     */
    public static void delete(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        // Only the parent is resolved, so links above the file do not count. A link in the file's
        // own name makes its canonical path differ from its absolute path.
        File resolved = parent == null ? file : new File(parent.getCanonicalFile(), file.getName());
        boolean link = !resolved.getCanonicalPath().equals(resolved.getAbsolutePath());
        File[] children = link ? null : file.listFiles();
        if (children != null) {
            for (File child : children)
                delete(child);
        }
        // A folder deletes only once its children are gone.
        if (!file.delete())
            throw new IOException("Cannot delete " + file);
    }
}
