package task;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import filemanager.ExplorerView;
import model.FileItem;

/**
 * Lists the folder it is executed with into the explorer's fileList, folders first and each group
 * by name. On the UI thread it makes that folder currentDir and shows the list, or the empty view
 * when the folder has no entries or cannot be listed.
 */
public final class LoadDirectoryTask extends AsyncTask<File, Void, ArrayList<FileItem>> {
    public final ExplorerView explorer;
    public File folder;

    public LoadDirectoryTask(ExplorerView explorer) {
        this.explorer = explorer;
    }

    @Override
    protected final ArrayList<FileItem> doInBackground(File... files) {
        // Only the first argument is read. It is kept so that currentDir becomes the folder that
        // was actually listed.
        folder = files[0];
        ArrayList<FileItem> items = new ArrayList<>();
        // listFiles gives null for a folder that cannot be listed; the list then stays empty and
        // the empty view shows.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                items.add(new FileItem(child.getAbsolutePath()));
            }
        }
        // Folders come before files. Within each group, names compare ignoring case, so "a.txt"
        // sorts before "B.txt".
        Collections.sort(items, (a, b) -> {
            boolean aDir = a.file.isDirectory();
            if (aDir != b.file.isDirectory())
                return aDir ? -1 : 1;
            return a.name.compareToIgnoreCase(b.name);
        });
        return items;
    }

    @Override
    protected final void onPostExecute(ArrayList<FileItem> items) {
        // The window may have been closed while the folder was read.
        if (!explorer.isAdded())
            return;
        explorer.currentDir = folder;
        // The list is refilled in place rather than replaced, and the adapter is then told the
        // whole set changed.
        explorer.fileList.clear();
        explorer.fileList.addAll(items);
        explorer.fileAdapter.notifyDataSetChanged();
        explorer.emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        explorer.fileRecycler.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
