/*
 * A windowed file-browser fragment with two panes: a home pane of category tiles and storage
 * drives inside a scroll view, and a file grid driven by FileListAdapter. Navigation goes through
 * loadDirectory, which starts LoadDirectoryTask in the background for a visible directory or the
 * trash folder and, while the fragment is attached, falls back to the home pane for anything else.
 * Selection lives in FileListAdapter's flags plus allSelected and selectedItems, which the More
 * menu (MenuActionListener), deletes and pastes read and reset. Each deleteSelected call moves the
 * first selected item into the trash through PasteTask and refreshCallback, while pastes are
 * confirmed first and reload currentDir 500 ms after success. The header, banner ad and the
 * minimise, maximise and close buttons work through the hosting HomeActivity, so the activity must
 * be one.
 */
package filemanager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.android13.activity.HomeActivity;
import com.skydoves.powermenu.CustomPowerMenu;
import com.style.launcher.android13.R;

import app.explorer.DriveAdapter;
import app.explorer.FileListAdapter;
import app.explorer.FolderGridAdapter;
import app.explorer.PowerMenuAdapter;
import callback.TaskCallback;
import decoration.GridSpacingDecoration;
import decoration.SpaceItemDecoration;
import model.DriveItem;
import model.FileItem;
import model.FolderItem;
import model.MenuEntry;
import task.LoadDirectoryTask;
import task.PasteTask;
import util.FileUtils;
import util.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ExplorerView extends Fragment implements View.OnClickListener {
    /**
     * Category labels for the home grid. Index i pairs with CATEGORY_ICONS[i], and onCreateView
     * reads indexes 0 to 7 of both, so the two arrays must keep matching order and at least eight
     * entries.
     */
    public static final String[] CATEGORY_NAMES = {
            "Desktop", "Documents", "Downloads", "Images", "Audio", "Videos", "Trash", "More Apps"
    };

    /**
     * Drawable ids for the category tiles, parallel to CATEGORY_NAMES.
     */
    public static final int[] CATEGORY_ICONS = {
            R.drawable.ic_desktop_fm, R.drawable.ic_documents_fm, R.drawable.ic_downloads_fm,
            R.drawable.ic_images_fm, R.drawable.ic_audio_fm, R.drawable.ic_video_fm,
            R.drawable.ic_trash_fm, R.drawable.ic_more_apps_fm
    };
    /**
     * The file grid gets its layout manager, spacing and adapter only in the delayed runnable in
     * onCreateView, so it shows nothing before then.
     */
    public RecyclerView fileRecycler;
    public DriveAdapter drivesAdapter;
    /**
     * Holds the shared selection flags: selectionMode, and selected, which showMoreMenu reads to
     * offer either Select all or Unselect all.
     */
    public FileListAdapter fileAdapter;
    public RelativeLayout rootLayout;
    public Activity activity;
    /**
     * moreMenu is the latest menu built by showMoreMenu and contextMenu is the file-operations
     * submenu. Both are replaced each time they open and are dismissed from MenuActionListener.
     */
    public CustomPowerMenu moreMenu, contextMenu;
    public View rootView;
    public TextView titleText, pathText, emptyView, categoriesLabel, drivesLabel;
    public ImageView titleIcon, backButton,
            moreButton, minButtonView, maxButtonView, crossButtonView;
    public NestedScrollView scrollView;
    public RelativeLayout fileListLayout;
    /**
     * A snapshot of the checked items built by collectSelectedItems. deleteSelected consumes it
     * from the front, one item per call.
     */
    public ArrayList<FileItem> selectedItems;
    /**
     * currentDir is the folder being browsed and is saved across recreation. shareFile feeds the
     * Share entry, and trashDir is set by deleteSelected to the fixed trash path.
     */
    public File currentDir, shareFile, selectedFile, trashDir;
    /**
     * A raw list handed to FileListAdapter in onCreateView, so clearing it here and notifying the
     * adapter empties the grid.
     */
    public ArrayList fileList;
    /**
     * The item the Create shortcut entry reads; it must be a directory there.
     */
    public FileItem selectedItem;
    public AdView adView;
    public ProgressDialog progressDialog;
    /**
     * A deferred action, "delete" or "paste", run by handlePendingAction. It is reset to the empty
     * string only once it actually runs.
     */
    public String pendingAction;
    /**
     * Boxed flags. allSelected becomes true on Select all and is cleared by Unselect all, by Share
     * and by navigateUp.
     */
    public Boolean allSelected = false, selectAllFlag = false;
    /**
     * Backs DriveAdapter; loadStorageVolumes rebuilds it in place.
     */
    public final ArrayList<DriveItem> drives = new ArrayList<>();
    /**
     * The accumulator filled by collectFiles; nothing in this class clears it.
     */
    public final ArrayList<FileItem> flatFiles = new ArrayList<>();
    /**
     * After a successful delete, this waits 500 ms on the scroll view's handler and then reloads
     * currentDir. Selection mode ends at once, and a failure does nothing, so the list stays as it
     * was.
     */
    public final TaskCallback<Void> deleteCallback = new TaskCallback<Void>() {
        @Override
        public final void onSuccess() {
            scrollView.postDelayed(new DeleteRefreshRunnable(this), 500);
            fileAdapter.selectionMode = false;
        }

        @Override
        public final void onFailure(Exception e) {
        }
    };
    /**
     * Works like deleteCallback but for pastes started from confirmPaste: it reloads currentDir
     * after 500 ms and leaves selection mode.
     */
    public final TaskCallback<Void> pasteCallback = new TaskCallback<Void>() {
        @Override
        public final void onSuccess() {
            scrollView.postDelayed(new PasteRefreshRunnable(this), 500);
            fileAdapter.selectionMode = false;
        }

        @Override
        public final void onFailure(Exception e) {
        }
    };
    /**
     * The continuation passed to each PasteTask that moves an item into the trash. deleteSelected
     * also calls it directly when the item is the trash folder itself.
     */
    public final RefreshCallback refreshCallback = new RefreshCallback(this);

    /**
     * Reloads currentDir once a delete has finished; built by deleteCallback.
     */
    public final class DeleteRefreshRunnable implements Runnable {
        public final TaskCallback<Void> callback;

        public DeleteRefreshRunnable(TaskCallback<Void> callback) {
            this.callback = callback;
        }

        @Override
        public final void run() {
            loadDirectory(currentDir, null);
        }
    }

    /**
     * Reloads currentDir once a paste has finished; built by pasteCallback.
     */
    public final class PasteRefreshRunnable implements Runnable {
        public final TaskCallback<Void> callback;

        public PasteRefreshRunnable(TaskCallback<Void> callback) {
            this.callback = callback;
        }

        @Override
        public final void run() {
            loadDirectory(currentDir, null);
        }
    }

    /**
     * Goes up one level from currentDir. At "/" it shows the home pane; otherwise it loads the
     * parent and sets the header from the parent's name and path without waiting for the load. Any
     * selection is dropped first.
     */
    public final void navigateUp() {
        emptyView.setVisibility(View.GONE);
        // Only a full Select all, with selectionMode, selected and allSelected all true, is undone
        // here; a partial selection leaves allSelected as it is.
        if (fileAdapter.selectionMode &&
                fileAdapter.selected && allSelected)
            allSelected = false;
        fileAdapter.selectionMode = false;
        fileAdapter.selected = false;
        //if the current path is the root then we show the home categories menu
        if (currentDir.getAbsolutePath().equals("/")) {
            // Unlike showCategories, this does not clear fileList.
            scrollView.setVisibility(View.VISIBLE);
            fileListLayout.setVisibility(View.GONE);
            setHomeHeader();
        }
        else {
            // The more button is shown again because setHomeHeader made it invisible.
            rootView.findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
            if (!currentDir.getAbsolutePath().equals("/")) {
                // currentDir is passed as previousDir for the parent load.
                loadDirectory(currentDir.getParentFile(), currentDir);
            }
            // The header changes only for a visible parent directory or the trash. For a hidden
            // parent other than the trash, loadDirectory shows the home pane and this block is
            // skipped.
            if (currentDir != null && currentDir.getParentFile() != null &&
                    currentDir.getParentFile().isDirectory() &&
                    (!FileUtils.isHidden(currentDir.getParentFile()) || currentDir.getParentFile()
                            .getAbsolutePath().equals(new File("/sdcard/.Launcher Trash").getAbsolutePath()))) {
                String absolutePath = currentDir.getParentFile().getAbsolutePath();
                // Any parent path containing the trash name gets the trimmed, recycle-bin form in
                // the path bar and the trash icon.
                if (absolutePath.contains(".Launcher Trash")) {
                    // Splits at the first "/." to show only the trash-relative part. Example:
                    // "/sdcard/.Launcher Trash/pics" gives ["/sdcard", "Launcher Trash/pics"], so
                    // newPath is ".Launcher Trash/pics", shown with the recycle-bin label in place
                    // of the folder name.
                    String[] split = absolutePath.split("/\\.");
                    String newPath = "." + absolutePath.split("/\\.", 2)[1];
                    // With no limit, split counts every "/." segment. "/sdcard/.Launcher
                    // Trash/.b/c" gives three parts, and the title is the plain name "c". With two
                    // parts, the replace changes the title only when the parent is the trash
                    // folder itself.
                    if (split.length > 2) {
                        titleText.setText(currentDir.getParentFile().getName());
                    } else
                        titleText.setText(currentDir.getParentFile().getName()
                                .replace(".Launcher Trash",
                                        activity.getString(R.string.recycle_bin)));
                    pathText.setText(newPath.replace(".Launcher Trash",
                            getString(R.string.recycle_bin)));
                    titleIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_trash_fm, null));
                } else {
                    // For an ordinary parent, the title shows its name, the path bar its full
                    // absolute path, and the folder icon is used.
                    titleText.setText(currentDir.getParentFile().getName());
                    pathText.setText(currentDir.getParentFile().getAbsolutePath());
                    titleIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_folder_icon, null));
                }
            }
        }
    }

    /**
     * Puts the header in its home state. Theme mode "0" picks the black home icon and any other
     * value the white one. The more button becomes INVISIBLE, so it keeps its space in the title
     * bar.
     */
    public final void setHomeHeader() {
        pathText.setText(activity.getString(R.string.home));
        titleText.setText(activity.getString(R.string.home));
        if (Settings.getInstance().getThemeMode().equals("0"))
            titleIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.ic_home_black_fm, null));
        else
            titleIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.ic_home_white_fm, null));
        rootView.findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
    }

    /**
     * Returns to the home pane and empties fileList with a notify, so the grid holds no stale
     * entries when it is shown again.
     */
    public final void showCategories() {
        scrollView.setVisibility(View.VISIBLE);
        fileListLayout.setVisibility(View.GONE);
        fileList.clear();
        fileAdapter.notifyDataSetChanged();
        setHomeHeader();
    }

    /**
     * Only switches panes and shows the more button; the list contents come from a separate
     * loadDirectory call.
     */
    public final void showFileList() {
        rootView.findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
        fileListLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Opens the Desktop folder (/sdcard/Desktop) in the file list like the other categories; with
     * create, a missing folder is made first. The more button is left to the caller.
     */
    public final void showDesktop(boolean create) {
        File desktop = new File("/sdcard/Desktop");
        if (create && !desktop.exists())
            desktop.mkdirs();
        emptyView.setVisibility(View.GONE);
        fileListLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        pathText.setText(desktop.getAbsolutePath());
        titleIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_folder_icon, null));
        // Unlike loadDirectory, this does not check isAdded or hidden state, and the title text is
        // not set here.
        new LoadDirectoryTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, desktop);
    }

    /**
     * Clears every item's selected flag and both adapter flags, and returns quietly on a null
     * adapter or list. It does not notify the adapter, so checkboxes redraw only when a caller
     * refreshes the list.
     */
    public final void clearSelection() {
        if (fileAdapter == null || fileAdapter.items == null)
            return;
        for (int i = 0; i < fileAdapter.items.size(); i++) {
            fileAdapter.items.get(i).selected = false;
        }
        fileAdapter.selectionMode = false;
        fileAdapter.selected = false;
    }

    /**
     * Builds a fresh More menu on each call and keeps it in moreMenu. The order of entries fixes
     * the positions MenuActionListener switches on: 0 select toggle, 1 file operations, 2
     * compress, 3 decompress, 4 shortcut, 5 share, 6 new folder. color and backgroundColor come
     * from the theme chosen in onClick.
     */
    public final void showMoreMenu(View view, int color, int backgroundColor) {
        ArrayList<MenuEntry> moreItems = new ArrayList<>();
        // MenuActionListener compares this first entry's text, so the text switches between Select
        // all and Unselect all by fileAdapter.selected.
        if (fileAdapter.selected) {
            moreItems.add(new MenuEntry(activity.getString(
                    R.string.unselect_all),
                    ContextCompat.getDrawable(activity, R.drawable.ic_select_all_icon)));
        } else
            moreItems.add(new MenuEntry(activity.getString(R.string.select_all),
                    ContextCompat.getDrawable(activity, R.drawable.ic_select_all_icon)));
        moreItems.add(new MenuEntry(activity.getString(R.string.file_operations)
                , ContextCompat.getDrawable(activity, R.drawable.ic_file_operation_icon)));
        moreItems.add(new MenuEntry(activity.getString(R.string.compress)
                , ContextCompat.getDrawable(activity, R.drawable.ic_compress_icon)));
        moreItems.add(new MenuEntry(activity.getString(R.string.decompress)
                , ContextCompat.getDrawable(activity, R.drawable.ic_decompress_icon)));
        moreItems.add(new MenuEntry(activity.getString(R.string.create_shortcut)
                , ContextCompat.getDrawable(activity, R.drawable.ic_new_folder_icon)));
        moreItems.add(new MenuEntry(activity.getString(R.string.share)
                , ContextCompat.getDrawable(activity, R.drawable.ic_share_icon)));
        moreItems.add(new MenuEntry(activity.getString(R.string.new_folder)
                , ContextCompat.getDrawable(activity, R.drawable.ic_new_folder_icon)));
        CustomPowerMenu.Builder<MenuEntry, PowerMenuAdapter> powerMenu =
                new CustomPowerMenu.Builder<>(activity, new PowerMenuAdapter(color, backgroundColor));
        powerMenu.addItemList(moreItems);
        powerMenu.setMenuRadius(10f);
        powerMenu.setMenuShadow(10f);
        powerMenu.setOnMenuItemClickListener(new MenuActionListener(this, view,
                color, backgroundColor));
        moreMenu = powerMenu.build();
        // Dropped below the anchor and shifted 40 dp to the right.
        moreMenu.showAsDropDown(view, FileUtils.dpToPx(40), 0);
    }

    /**
     * Rebuilds selectedItems from scratch, in adapter order, from the items whose selected flag is
     * set. The loop bound is getItemCount, so it must not exceed items.size().
     */
    public final void collectSelectedItems() {
        selectedItems = new ArrayList<>();
        for (int i = 0; i < fileAdapter.getItemCount(); i++) {
            if (fileAdapter.items.get(i).selected) {
                FileItem item = fileAdapter.items.get(i);
                selectedItems.add(item);
            }
        }
    }

    /**
     * Moves only the first entry of selectedItems into /sdcard/.Launcher Trash.
     */
    public final void deleteSelected() {
        //moves the first selected item into the trash folder
        trashDir = new File("/sdcard/.Launcher Trash");
        // An empty list ends a delete run with no move and no callback.
        if (selectedItems.size() == 0) {
            return;
        }
        // Taking the item also removes it from selectedItems, so the next call works on the next
        // one.
        File current = selectedItems.get(0).file;
        selectedItems.remove(0);
        // The trash folder is not moved into itself; the same continuation as a finished move runs
        // instead.
        if (current.getName().equals(".Launcher Trash")) {
            refreshCallback.onSuccess();
            return;
        }
        // The clipboard is set before PasteTask is built, so getClipboardMode is read with the
        // state this call left, and trashDir is the target. execute queues the task on AsyncTask's
        // serial executor.
        FileUtils.setClipboard(current, 1);
        new PasteTask(this, FileUtils.getClipboardMode(),
                refreshCallback).execute(new File[]{trashDir});
    }

    /**
     * Recursively appends every regular file under dir to flatFiles. Directories that cannot be
     * listed (listFiles returns null) are skipped. The list is never cleared here, so callers must
     * clear it first or files are added twice.
     */
    public final void collectFiles(File dir) {
        if (dir != null && dir.listFiles() != null) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File file : children) {
                    if (file.isFile()) {
                        flatFiles.add(new FileItem(file.getAbsolutePath()));
                    } else
                        collectFiles(file);
                }
            }
        }
    }

    /**
     * Always hides the window. Only the close button (remove true) removes the fragment and drops
     * HomeActivity's reference to it. Minimise keeps the fragment, so the open folder survives.
     * commitAllowingStateLoss lets the removal run even after the activity has saved its state.
     */
    public final void dismissFragment(boolean remove) {
        ((HomeActivity) activity).hideFileManager();
        if (remove) {
            if (((HomeActivity) activity).fileManagerFragment != null) {
                FragmentTransaction transaction = ((HomeActivity) activity).getFragmentManager().beginTransaction();
                transaction.remove(((HomeActivity) activity).fileManagerFragment);
                transaction.commitAllowingStateLoss();
                ((HomeActivity) activity).fileManagerFragment = null;
            }
        }
    }

    /**
     * Starts a background load of file only while the fragment is added and has an activity;
     * otherwise nothing happens. Accepted targets are non-hidden directories plus the trash folder
     * by exact path. Null, a plain file, a missing folder or any other hidden folder shows the
     * home pane instead.
     */
    public final void loadDirectory(File file, File previousDir) {
        Activity activity = getActivity();
        if (isAdded() && activity != null) {
            if (file != null && file.isDirectory() && (!FileUtils.isHidden(file) || file.getAbsolutePath().equals(new File(
                    "/sdcard/.Launcher Trash").getAbsolutePath()))) {
                if (previousDir != null) {
                    previousDir = new File(previousDir.getAbsolutePath());
                }
                // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of
                // waiting in the serial queue that execute uses.
                new LoadDirectoryTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
                return;
            }
            showCategories();
        }
    }

    /**
     * Runs the deferred pendingAction. "delete" needs a non-empty selectedItems. "paste" needs
     * only a non-null list and asks for confirmation, using the paste-all form when something is
     * selected. If its condition fails, the action stays pending for a later call; other values
     * are ignored.
     */
    public final void handlePendingAction() {
        if (pendingAction != null && !pendingAction.isEmpty()) {
            switch (pendingAction) {
                case "delete":
                    if (selectedItems != null && !selectedItems.isEmpty()) {
                        deleteSelected();
                        pendingAction = "";
                    }
                    break;
                case "paste":
                    if (selectedItems != null) {
                        confirmPaste(selectedItems.size() > 0);
                        // Reset once the dialog is requested, not when the paste finishes.
                        pendingAction = "";
                    }
                    break;
            }
        }
    }

    /**
     * Asks before pasting into currentDir. The argument is a Boolean, so null would fail when
     * unboxed.
     */
    public final void confirmPaste(Boolean isSelectionMode) {
        MaterialAlertDialogBuilder builder =
                new MaterialAlertDialogBuilder(new ContextThemeWrapper(activity,
                        R.style.AlertDialogMaterial));
        String confirmMessage = "";
        // With a selection, the paste-all message is used and the clipboard is not checked.
        if (isSelectionMode)
            confirmMessage = activity.getString(R.string.confirm_paste_all);
        else {
            // Without a selection, a clipboard file is required; its name goes into the message,
            // and an empty clipboard gives a toast and no dialog.
            if (FileUtils.getClipboardFile() == null) {
                Toast.makeText(activity, "Please select a file/folder to paste",
                        Toast.LENGTH_LONG).show();
                return;
            } else
                confirmMessage =
                        activity.getString(R.string.confirm_paste_text,
                                FileUtils.getClipboardFile().getName());
        }
        builder.setTitle(activity.getString(R.string.confirm));
        builder.setMessage(confirmMessage);
        // Back and outside touches cannot close the dialog; only OK or Cancel do.
        builder.setCancelable(false);
        // OK closes the dialog and starts PasteTask with the current clipboard mode. currentDir is
        // read when OK is pressed, not when the dialog opens.
        builder.setPositiveButton(android.R.string.ok,
                (dialog, which) -> {
                    dialog.dismiss();
                    new PasteTask(this,
                            FileUtils.getClipboardMode(), pasteCallback).execute(currentDir);
                });
        // Cancel only dismisses; the clipboard is left unchanged.
        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // The pane is inferred from the path bar's displayed text. The more-apps label
                // returns to the home pane, the home label does nothing, and any other text goes
                // up one folder, so these labels must match what the header code writes.
                if (pathText.getText().toString().equals(activity.getString(R.string.more_apps))) {
                    showCategories();
                } else if (!pathText.getText().toString().equals(activity.getString(R.string.home))) {
                    navigateUp();
                }
                break;
            case R.id.iv_more:
                if (Settings.getInstance().getThemeMode().equals("0"))
                    showMoreMenu(view, ContextCompat.getColor(activity, R.color.light_text_heading),
                            ContextCompat.getColor(activity, R.color.light_box_bg));
                else
                    showMoreMenu(view, ContextCompat.getColor(activity, R.color.dark_text_heading),
                            ContextCompat.getColor(activity, R.color.dark_box_bg));
                break;
            case R.id.min_btn:
                //dismiss
                dismissFragment(false);
                break;
            // The margins follow the flag before it flips: false (maximising) gives zero margins,
            // true (restoring) gives 15 dp on each side. The icon is then chosen from the flipped
            // value.
            case R.id.max_btn:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((HomeActivity) activity).getFileManagerContainer().getLayoutParams();
                if (!((HomeActivity) activity).isMaximized) {
                    params.setMargins(0, 0, 0, 0);
                    ((HomeActivity) activity).getFileManagerContainer().setLayoutParams(params);
                } else {
                    int margin = FileUtils.dpToPx(15);
                    params.setMargins(margin, margin, margin, margin);
                    ((HomeActivity) activity).getFileManagerContainer().setLayoutParams(params);
                }
                ((HomeActivity) activity).isMaximized = !((HomeActivity) activity).isMaximized;
                if (((HomeActivity) activity).isMaximized)
                    maxButtonView.setImageResource(R.drawable.restore_selector_light);
                else
                    maxButtonView.setImageResource(R.drawable.max_selector_light);
                break;
            case R.id.cross_btn:
                //dismiss
                dismissFragment(true);
                break;
        }
        // Any button press, minimise and close included, clears the adapter's selected flag, so
        // the next More menu offers Select all.
        if (fileAdapter.selected)
            fileAdapter.selected = false;
    }

    /**
     * Rebuilds drives from the device's storage volumes and notifies DriveAdapter. Old entries are
     * cleared first, so repeated calls do not duplicate drives.
     */
    public final void loadStorageVolumes() {
        if (drives.size() > 0) {
            drives.clear();
            drivesAdapter.notifyDataSetChanged();
        }
        // This holds one app-specific files dir per volume, and entries may be null for a volume
        // that is not mounted. The text before "/Android" in an entry is taken as that volume's
        // root.
        File[] dirs = ContextCompat.getExternalFilesDirs(activity, null);
        StorageManager storageManager = (StorageManager)
                activity.getSystemService(Context.STORAGE_SERVICE);
        File storageDirectory = Environment.getExternalStorageDirectory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
            // With more than one volume, each volume gets an entry: the primary one as Internal
            // Storage, removable ones matched to a files dir by UUID.
            if (storageVolumes.size() > 1) {
                for (int i = 0; i < storageVolumes.size(); i++) {
                    if (!storageVolumes.get(i).isPrimary()) {
                        // Picks the first files dir that contains the volume's UUID and does not
                        // lie under primary storage; -1 means no match. Example: UUID "1234-ABCD"
                        // matches "/storage/1234-ABCD/Android/data/<package>/files", giving root
                        // "/storage/1234-ABCD" with the SD card icon.
                        int resultIndex = -1;
                        for (int v = 0; v < dirs.length; v++) {
                            if (dirs[v] != null && storageVolumes.get(i) != null
                                    && storageVolumes.get(i).getUuid() != null &&
                                    !dirs[v].getAbsolutePath().contains(storageDirectory.getAbsolutePath()) &&
                                    dirs[v].getAbsolutePath().contains(storageVolumes.get(i).getUuid())) {
                                resultIndex = v;
                                break;
                            }
                        }
                        if (resultIndex != -1) {
                            drives.add(
                                    new DriveItem(
                                            new File(
                                                    dirs[resultIndex].getAbsolutePath().split("/Android")[0])
                                            , storageVolumes.get(i).getDescription(activity),
                                            R.drawable.ic_sd_card_fm,
                                            false)
                            );
                        } else {
                            // With no matching files dir, the volume is listed under
                            // /mnt/media_rw/<uuid> with the USB icon.
                            drives.add(
                                    new DriveItem(new File("/mnt/media_rw/" + storageVolumes.get(i).getUuid()),
                                            storageVolumes.get(i).getDescription(activity),
                                            R.drawable.ic_usb_fm,
                                            false)
                            );
                        }
                    } else {
                        drives.add(
                                new DriveItem(
                                        storageDirectory,
                                        "Internal Storage",
                                        R.drawable.ic_internal_storage_fm,
                                        true)
                        );
                    }
                }
            } else {
                // A single volume is shown as Internal Storage rooted from the first files dir,
                // and nothing is added if that entry is null.
                if (dirs[0] != null)
                    drives.add(
                            new DriveItem(new File(
                                    dirs[0].getAbsolutePath().split("/Android")[0]),
                                    "Internal Storage",
                                    R.drawable.ic_internal_storage_fm,
                                    true)
                    );
            }
        } else {
            // Before Android N there is no volume list: internal storage is always added, then
            // each files dir outside primary storage becomes an "SD Card" entry.
            drives.add(
                    new DriveItem(
                            storageDirectory,
                            "Internal Storage",
                            R.drawable.ic_internal_storage_fm,
                            true)
            );
            for (File dir : dirs) {
                if (dir != null && !dir.getAbsolutePath().contains(storageDirectory.getAbsolutePath())) {
                    File sdCardRootPath =
                            new File(dir.getAbsolutePath().split("/Android")[0]);
                    drives.add(
                            new DriveItem(sdCardRootPath, "SD Card", R.drawable.ic_sd_card_fm,
                                    false)
                    );
                }
            }
        }
        drivesAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the view and all pane state. currentDir comes from the saved "current-dir" path, else
     * /sdcard if that is a directory, else "/". getArguments() must be non-null: a "name" of
     * "Home" shows the home header, and any other name with a "path" opens that folder. The drives
     * are listed last.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        super.onCreateView(inflater, viewGroup, bundle);
        activity = getActivity();
        rootView = inflater.inflate(R.layout.file_manager_layout, null);

        // Configured here with a spinner style and made non-cancelable; nothing in this method
        // shows it.
        progressDialog = new ProgressDialog(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(getString(R.string.loading));
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        final LinearLayout adContainer = rootView.findViewById(R.id.adContainer);

        // The banner is added to adContainer only after it loads, and a failed load removes its
        // views and hides it. adView stays null when ads are disabled, which the lifecycle methods
        // check.
        if (!HomeActivity.adsDisabled) {
            AdSize adSize = FileUtils.getAdSize(activity, adContainer);
            // Reserves the banner's height in the container, converted from dp to pixels.
            adContainer.getLayoutParams().height = FileUtils.dpToPx(adSize.getHeight());
            adView = new AdView(activity);
            adView.setAdUnitId(getString(R.string.banner_manager_unit_id));
            adView.setAdSize(adSize);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });

        } else
            adContainer.setVisibility(View.GONE);
        scrollView = rootView.findViewById(R.id.nestedScrollView);
        fileListLayout = rootView.findViewById(R.id.rl_recycler_view);
        emptyView = rootView.findViewById(R.id.tv_empty);
        pathText = rootView.findViewById(R.id.tv_path);
        titleText = rootView.findViewById(R.id.tv_titlebar);
        titleIcon = rootView.findViewById(R.id.iv_titlebar);
        rootView.findViewById(R.id.back_btn).setOnClickListener(this);
        rootView.findViewById(R.id.iv_more).setOnClickListener(this);
        rootView.findViewById(R.id.cross_btn).setOnClickListener(this);
        rootView.findViewById(R.id.max_btn).setOnClickListener(this);
        rootView.findViewById(R.id.min_btn).setOnClickListener(this);
        // Restores the folder saved by onSaveInstanceState as a path string.
        if (bundle != null && bundle.getSerializable("current-dir") != null) {
            currentDir = new File(bundle.getSerializable(
                    "current-dir").toString());
        } else {
            File defaultPath = new File("/sdcard");

            if (defaultPath.exists() && defaultPath.isDirectory()) {
                currentDir = defaultPath;
            } else {
                currentDir = new File("/");
            }
        }
        ArrayList<FolderItem> favoriteItems = new ArrayList<>();
        // The bound of 8 matches the length of both category arrays.
        for (int i = 0; i < 8; i++) {
            favoriteItems.add(new FolderItem(
                    CATEGORY_NAMES[i], ContextCompat.getDrawable(activity, CATEGORY_ICONS[i])
            ));
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_categories);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(activity));
        // The home category grid uses two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        FolderGridAdapter adapter = new FolderGridAdapter(this,
                favoriteItems);
        recyclerView.setAdapter(adapter);
        //for file listing
        fileList = new ArrayList<>();
        // fileAdapter is created now and shares fileList, but it is attached to fileRecycler only
        // in the delayed runnable.
        fileRecycler = rootView.findViewById(R.id.rv_file_explorer);
        fileAdapter = new FileListAdapter(ExplorerView.this,
                activity, fileList);
        // The grid is set up 500 ms later, after layout, so getWidth returns real widths instead
        // of 0. Nothing is set up if activity is null by then.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    int spanCount = 3; // 3 columns
                    //the span count follows the width of the visible list
                    if (scrollView.getVisibility() == View.VISIBLE) {
                        int width = scrollView.getWidth();
                        // Columns follow the visible pane's width at about 110 dp each, rounded to
                        // the nearest whole number. Example: 720 px at density 2.0 is 360 dp;
                        // 360/110 = 3.27, plus 0.5 gives 3 columns. Any width under 55 dp still
                        // gets 1, and with neither pane visible the count stays 3.
                        int dp = (int) Math.ceil(width / activity.getResources().getDisplayMetrics().density);//converting to dp
                        double x = dp / 110f;//applying item relative ratio of width
                        //round to the nearest whole column count
                        spanCount = (int) (x + .5);
                        if (spanCount <= 0)
                            spanCount = 1;
                    } else if (fileListLayout.getVisibility() == View.VISIBLE) {
                        int width = fileListLayout.getWidth();
                        int dp = (int) Math.ceil(width / activity.getResources().getDisplayMetrics().density);//converting to dp
                        double x = dp / 110f;//applying item relative ratio of width
                        //round to the nearest whole column count
                        spanCount = (int) (x + .5);
                        if (spanCount <= 0)
                            spanCount = 1;
                    }
                    // The spacing decoration uses the same span count, so the gaps match the
                    // columns.
                    fileRecycler.addItemDecoration(new GridSpacingDecoration(activity, spanCount));
                    GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
                    fileRecycler.setLayoutManager(layoutManager);

                    fileRecycler.setAdapter(fileAdapter);
                    // Registers the grid with this fragment for long-press context menus.
                    registerForContextMenu(fileRecycler);
                }

            }
        }, 500);

        rootLayout = rootView.findViewById(R.id.rl_fragment_main);
        backButton = rootView.findViewById(R.id.back_btn);
        moreButton = rootView.findViewById(R.id.iv_more);
        minButtonView = rootView.findViewById(R.id.min_btn);
        maxButtonView = rootView.findViewById(R.id.max_btn);
        crossButtonView = rootView.findViewById(R.id.cross_btn);
        categoriesLabel = rootView.findViewById(R.id.tv_categories);
        drivesLabel = rootView.findViewById(R.id.tv_drives);
        RecyclerView drivesRecycler = rootView.findViewById(R.id.rv_drives);
        drivesRecycler.setHasFixedSize(true);
        drivesRecycler.addItemDecoration(new DividerItemDecoration(activity,
                DividerItemDecoration.VERTICAL));
        // The adapter is stored in drivesAdapter in the same expression, so loadStorageVolumes can
        // notify it.
        drivesRecycler.setAdapter(drivesAdapter = new DriveAdapter(this, drives));
        String title = getArguments().getString("name");
        String path = getArguments().getString("path");
        // The load always starts, and loadDirectory itself falls back to home for a rejected path.
        // The header is set only if the folder exists.
        if (title != null) {
            if (!title.equals("Home")) {
                if (path != null) {
                    // The file pane is shown before the load starts.
                    showFileList();
                    moreButton.setVisibility(View.VISIBLE);
                    File folder = new File(path);
                    loadDirectory(folder, null);
                    if (folder.exists()) {
                        if (path.contains(".Launcher Trash")) {
                            // The same trash trimming as in navigateUp; the limit of 2 keeps
                            // everything after the first "/." in the second part.
                            String[] split = path.split("/\\.", 2);
                            String newPath = "." + split[1];
                            pathText.setText(newPath.replace(".Launcher Trash",
                                    activity.getString(R.string.recycle_bin)));
                            titleIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                    R.drawable.ic_trash_fm, null));
                        } else {
                            pathText.setText(path);
                            titleIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                    R.drawable.ic_folder_icon, null));
                        }
                        // The title comes from the "name" argument, not from the folder's name.
                        titleText.setText(title);
                    }
                }
            } else
                setHomeHeader();
        }
        loadStorageVolumes();
        return rootView;
    }

    /**
     * Asks the user to pick the root folder of storageName. The dialog cannot be cancelled, and
     * its only button hands off to PermissionOkListener with this explorer.
     */
    public static void showPermissionDialog(ExplorerView explorer, String storageName) {

        View view = explorer.activity.getLayoutInflater().inflate(R.layout.custom_info_dialog_layout, null);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(explorer.activity, R.style.AlertDialogMaterial));
        ImageView infoIcon = view.findViewById(R.id.iv_usernameInfo);
        builder.setCancelable(false);
        builder.setView(view);
        builder.setTitle("Permission Required");
        builder.setMessage("Select root directory of " + storageName + " in order to complete the action");
        infoIcon.setImageResource(R.drawable.sd_card_image);
        builder.setPositiveButton("ok", new PermissionOkListener(explorer));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Releases the banner when the fragment is destroyed.
     */
    public final void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
    }

    /**
     * Reapplies the theme on every resume, so a mode changed in Settings shows when the window
     * comes back. Mode "0" gives the light look on white, and any other value uses the dark
     * colours. The max icon follows isMaximized to match the window's current size.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Resumes the banner that onPause paused.
        if (adView != null)
            adView.resume();
        if (Settings.getInstance().getThemeMode().equals("0")) {
            rootLayout.setBackgroundColor(Color.WHITE);
            titleText.setTextColor(ContextCompat.getColor(activity,
                    R.color.light_text_heading));
            pathText.setTextColor(Color.BLACK);
            pathText.setBackgroundResource(R.drawable.rounded_black_rectangle_manager);
            backButton.setImageResource(R.drawable.back_black_selector);
            moreButton.setImageResource(R.drawable.menu_dot_black);
            categoriesLabel.setTextColor(ContextCompat.getColor(activity, R.color.light_text_heading));
            drivesLabel.setTextColor(ContextCompat.getColor(activity, R.color.light_text_heading));
            minButtonView.setImageResource(R.drawable.min_selector_light);
            if (((HomeActivity) activity).isMaximized)
                maxButtonView.setImageResource(R.drawable.restore_selector_light);
            else
                maxButtonView.setImageResource(R.drawable.max_selector_light);
            crossButtonView.setImageResource(R.drawable.cross_selector_light);
            emptyView.setTextColor(ContextCompat.getColor(activity, R.color.light_text_heading));
        } else {
            rootLayout.setBackgroundColor(ContextCompat.getColor(activity,
                    R.color.dark_mode_bg));
            titleText.setTextColor(ContextCompat.getColor(activity,
                    R.color.dark_text_heading));
            pathText.setTextColor(ContextCompat.getColor(activity,
                    R.color.dark_text_normal));
            pathText.setBackgroundResource(R.drawable.rounded_white_rectangle_manager);
            backButton.setImageResource(R.drawable.back_white_selector);
            moreButton.setImageResource(R.drawable.menu_dot_white);
            categoriesLabel.setTextColor(ContextCompat.getColor(activity, R.color.dark_text_heading));
            drivesLabel.setTextColor(ContextCompat.getColor(activity, R.color.dark_text_heading));
            minButtonView.setImageResource(R.drawable.min_selector_dark);
            if (((HomeActivity) activity).isMaximized)
                maxButtonView.setImageResource(R.drawable.restore_selector_dark);
            else
                maxButtonView.setImageResource(R.drawable.max_selector_dark);
            crossButtonView.setImageResource(R.drawable.cross_selector_dark);
            emptyView.setTextColor(ContextCompat.getColor(activity, R.color.dark_text_heading));
        }

    }

    /**
     * Stores currentDir as a path string under "current-dir"; onCreateView turns it back into a
     * File.
     */
    public final void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (currentDir != null)
            bundle.putSerializable("current-dir", currentDir.getAbsolutePath());
    }

    public final void onStart() {
        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard hidden
        // when the window appears. It is set before super.onStart.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onStart();
    }
}
