package filemanager;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.style.launcher.android13.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.explorer.format.FileSizeFormatter;
import model.FileItem;
import model.MenuEntry;
import task.PasteTask;
import util.FileUtils;

/**
 * Clicks of the file operations submenu built in MenuActionListener, in its order: 0 cut, 1 copy,
 * 2 paste, 3 delete, 4 rename, 5 properties. Cut and copy put one selected item on the clipboard
 * alone; several stay in selectedItems and are pasted all together. Delete moves the selection to
 * the trash one item at a time, and inside the trash deletes it for good.
 */
public final class FileOperationListener implements OnMenuItemClickListener<MenuEntry> {
    /**
     * Items in this folder or below it are deleted for good instead of moved.
     */
    private static final String TRASH = "/sdcard/.Launcher Trash";
    public final ExplorerView explorer;

    public FileOperationListener(ExplorerView explorer) {
        this.explorer = explorer;
    }

    @Override
    public final void onItemClick(int position, MenuEntry entry) {
        // The menu closes first, even for branches that end in a toast.
        explorer.contextMenu.dismiss();
        switch (position) {
            case 0:
            case 1:
                explorer.collectSelectedItems();
                if (explorer.selectedItems.isEmpty()) {
                    FileUtils.showToast(R.string.fm_select_item, explorer.activity);
                    break;
                }
                // Mode 1 moves the file on paste, 0 copies it.
                FileUtils.setClipboard(explorer.selectedItems.get(0).file, position == 0 ? 1 : 0);
                // A lone item is cleared so that paste finds selectedItems empty and takes the
                // clipboard file. Several items stay in the list and are pasted from it.
                if (explorer.selectedItems.size() == 1)
                    explorer.selectedItems.clear();
                break;
            case 2:
                // handlePendingAction waits for a non-null selectedItems; an empty one pastes the
                // clipboard file, or toasts when there is none.
                if (explorer.selectedItems == null)
                    explorer.selectedItems = new ArrayList<>();
                explorer.pendingAction = "paste";
                explorer.handlePendingAction();
                break;
            case 3:
                explorer.collectSelectedItems();
                if (explorer.selectedItems.isEmpty()) {
                    FileUtils.showToast(R.string.fm_select_item, explorer.activity);
                } else if ((explorer.currentDir.getAbsolutePath() + "/").startsWith(
                        new File(TRASH).getAbsolutePath() + "/")) {
                    // Appending "/" to both paths matches the trash and its subfolders but not
                    // ".Launcher Trash2". The copy lets the thread keep its list while
                    // selectedItems is cleared.
                    deleteForGood(new ArrayList<>(explorer.selectedItems));
                    explorer.selectedItems.clear();
                } else {
                    // Makes sure the trash exists before the first move; it does nothing when the
                    // trash is already there.
                    new File(TRASH).mkdirs();
                    explorer.pendingAction = "delete";
                    explorer.handlePendingAction();
                }
                break;
            case 4:
                rename();
                break;
            case 5:
                showProperties();
                break;
        }
        // Runs after every case, so the checks are cleared even when an action only toasted.
        explorer.clearSelection();
        explorer.fileAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the items off the UI thread, then lets deleteCallback refresh the list.
     */
    private void deleteForGood(final ArrayList<FileItem> items) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                // A failing item does not stop the rest; only the last error is reported.
                for (FileItem item : items) {
                    try {
                        PasteTask.delete(item.file);
                    } catch (Exception e) {
                        error = e;
                    }
                }
                final Exception failure = error;
                // The callback runs on the UI thread, since it refreshes the list.
                explorer.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null)
                            explorer.deleteCallback.onSuccess();
                        else
                            explorer.deleteCallback.onFailure(failure);
                    }
                });
            }
        }).start();
    }

    /**
     * The one selected item, or null after a toast when none or several are selected. selectedItems
     * is left alone, so a pending paste of several items survives.
     */
    private FileItem singleSelection() {
        FileItem found = null;
        int count = 0;
        for (FileItem item : explorer.fileAdapter.items) {
            if (item.selected) {
                found = item;
                count++;
            }
        }
        if (count != 1) {
            FileUtils.showToast(R.string.fm_select_one, explorer.activity);
            return null;
        }
        return found;
    }

    private void rename() {
        final FileItem item = singleSelection();
        if (item == null)
            return;
        View view = explorer.activity.getLayoutInflater().inflate(R.layout.custom_alert_dialog_layout, null);
        final EditText nameField = view.findViewById(R.id.et_folderName);
        // Starts from the current name, extension included.
        nameField.setText(item.name);
        // Not cancelable, so only OK or Cancel closes it.
        new MaterialAlertDialogBuilder(new ContextThemeWrapper(explorer.activity, R.style.AlertDialogMaterial))
                .setTitle(explorer.activity.getString(R.string.rename))
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String name = nameField.getText().toString().trim();
                    File dest = new File(item.file.getParentFile(), name);
                    // Short-circuits: an empty or taken name is refused before renameTo runs, so
                    // an existing file is never replaced.
                    if (name.isEmpty() || dest.exists() || !item.file.renameTo(dest))
                        FileUtils.showToast(R.string.fm_rename_failed, explorer.activity);
                    // Reloads even on failure, so the list matches the disk either way.
                    explorer.loadDirectory(explorer.currentDir, null);
                })
                .setNegativeButton(android.R.string.cancel, new CancelClickListener())
                .show();
    }

    /**
     * Name, path, size, file count and date of the selected item; a folder counts every file
     * under it through collectFiles.
     */
    private void showProperties() {
        FileItem item = singleSelection();
        if (item == null)
            return;
        long size = item.size;
        // A plain file counts as one file of its own size.
        int files = 1;
        if (item.file.isDirectory()) {
            // flatFiles belongs to the explorer; clearing it first keeps earlier results out of
            // the sum.
            explorer.flatFiles.clear();
            explorer.collectFiles(item.file);
            size = 0;
            // Summed in a long, so totals past 2 GB don't overflow.
            for (FileItem file : explorer.flatFiles)
                size += file.size;
            files = explorer.flatFiles.size();
        }
        String text = explorer.activity.getString(R.string.fm_properties_text, item.name,
                item.file.getAbsolutePath(), FileSizeFormatter.format(size), files,
                DateFormat.getDateTimeInstance().format(new Date(item.file.lastModified())));
        new MaterialAlertDialogBuilder(new ContextThemeWrapper(explorer.activity, R.style.AlertDialogMaterial))
                .setTitle(explorer.activity.getString(R.string.properties))
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, new CancelClickListener())
                .show();
    }
}
