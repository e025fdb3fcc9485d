/*
 * Carries out the seven More-menu entries against the shared ExplorerView state: selection flags,
 * selectedItems, a file-operations submenu, compression and extraction, desktop shortcuts, sharing
 * and folder creation. Every entry except compress ends by dismissing explorer.moreMenu. The
 * shortcut, decompress and new-folder entries also leave selection mode and reload currentDir
 * straight away rather than after their work finishes.
 */
package filemanager;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.android13.activity.HomeActivity;
import com.welrovan.android13.widget.Desktop;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.style.launcher.android13.R;

import app.explorer.PowerMenuAdapter;
import model.DesktopItem;
import model.MenuEntry;
import task.ExtractTask;
import util.FileUtils;

import java.util.ArrayList;

/**
 * Handles picks from the More menu built in ExplorerView.showMoreMenu. position is the entry's index
 * there, so both must keep the same order. textColor and backgroundColor are the colours passed by
 * showMoreMenu, reused for the submenu.
 */
public final class MenuActionListener implements OnMenuItemClickListener {
    /**
     * The view the More menu was shown from; the file-operations submenu drops down from it too.
     */
    public final View anchorView;
    /**
     * The ExplorerView whose adapter flags, selection lists and menus are read and reset here.
     */
    public final ExplorerView explorer;
    public final int textColor, backgroundColor;

    /**
     * Dispatches on position. Entry 0 also compares its title with the localized Select all and
     * Unselect all strings; a title matching neither only redraws and dismisses.
     */
    @Override
    public final void onItemClick(int position, Object item) {
        MenuEntry menuEntry = (MenuEntry) item;
        switch (position) {
            case 0:
                if (menuEntry.title.equals(explorer.activity.getString(R.string.select_all))) {
                    explorer.fileAdapter.selectionMode = true;
                    explorer.fileAdapter.selected = true;
                    explorer.allSelected = true;
                    // Select all checks every item and sets all three flags; Unselect all clears
                    // them the same way.
                    for (int i = 0; i < explorer.fileAdapter.items.size(); i++) {
                        explorer.fileAdapter.items.get(i).selected = true;
                    }
                } else if (menuEntry.title.equals(explorer.activity.getString(R.string.unselect_all))) {
                    explorer.fileAdapter.selectionMode = false;
                    explorer.fileAdapter.selected = false;
                    explorer.allSelected = false;
                    for (int i = 0; i < explorer.fileAdapter.items.size(); i++) {
                        explorer.fileAdapter.items.get(i).selected = false;
                    }
                }
                // One notify redraws every checkbox after the bulk change.
                explorer.fileAdapter.notifyDataSetChanged();
                explorer.moreMenu.dismiss();
                break;
            case 1:
                //file operations
                ArrayList<MenuEntry> menuItems = new ArrayList<>();
                // The order of these entries sets the positions FileOperationListener receives:
                // cut, copy, paste, delete, rename, properties.
                menuItems.add(new MenuEntry(explorer.activity.getString(R.string.cut)
                        , ContextCompat.getDrawable(explorer.activity, R.drawable.ic_cut_icon)));
                menuItems.add(new MenuEntry(explorer.activity.getString(R.string.copy_file)
                        , ContextCompat.getDrawable(explorer.activity, R.drawable.ic_copy_icon)));
                menuItems.add(new MenuEntry(explorer.activity.getString(R.string.paste)
                        , ContextCompat.getDrawable(explorer.activity, R.drawable.ic_paste_icon)));
                menuItems.add(new MenuEntry(explorer.activity.getString(R.string.delete)
                        , ContextCompat.getDrawable(explorer.activity, R.drawable.ic_delete_icon)));
                menuItems.add(new MenuEntry(explorer.activity.getString(R.string.rename)
                        , ContextCompat.getDrawable(explorer.activity, R.drawable.ic_rename_icon)));
                menuItems.add(new MenuEntry(explorer.activity.getString(R.string.properties)
                        , ContextCompat.getDrawable(explorer.activity, R.drawable.ic_properties_icon)));
                // The submenu is anchored to the same view and uses the same colours. Its clicks
                // go to FileOperationListener.
                CustomPowerMenu.Builder<MenuEntry, PowerMenuAdapter> powerMenuBuilder =
                        new CustomPowerMenu.Builder<>(explorer.activity, new PowerMenuAdapter(
                                textColor, backgroundColor
                        ));
                powerMenuBuilder.addItemList(menuItems);
                powerMenuBuilder.setMenuRadius(10f);
                powerMenuBuilder.setMenuShadow(10f);
                powerMenuBuilder.setOnMenuItemClickListener(new FileOperationListener(explorer));
                // Stored in contextMenu so it can be dismissed later; the More menu closes only
                // after the submenu is shown.
                explorer.contextMenu = powerMenuBuilder.build();
                explorer.contextMenu.showAsDropDown(anchorView, FileUtils.dpToPx(40), 0);
                explorer.moreMenu.dismiss();
                break;
            case 2:
                // Compression runs on a plain new Thread, off the UI thread, and this branch
                // leaves the More menu open.
                new Thread(new CompressRunnable(this)).start();
                break;
            case 3:
                // Refreshes selectedItems from the checked items. Exactly one must be checked;
                // zero or several give the toast and no extraction.
                explorer.collectSelectedItems();
                //extraction
                if (explorer.selectedItems.size() != 1) {
                    Toast.makeText(explorer.activity, "Please select a compressed file to unzip",
                            Toast.LENGTH_SHORT).show();
                } else if (explorer.selectedItems.get(0) != null) {
                    // Extracts the chosen item into currentDir.
                    new ExtractTask(explorer,
                            explorer.selectedItems.get(0)).execute(explorer.currentDir);
                }
                explorer.moreMenu.dismiss();
                // This reload starts right away and does not wait for ExtractTask to finish.
                explorer.loadDirectory(explorer.currentDir, null);
                explorer.fileAdapter.selectionMode = false;
                explorer.fileAdapter.notifyDataSetChanged();

                break;
            // Uses selectedItem, not the checked items, and requires it to be a directory.
            case 4:
                //shortcut creation
                if (explorer.selectedItem == null || !explorer.selectedItem.file.isDirectory()) {
                    Toast.makeText(explorer.activity, "Please select a folder to create shortcut",
                            Toast.LENGTH_LONG).show();
                } else {
                    // find a free cell on the current desktop page for the shortcut
                    Desktop dv = HomeActivity.instance.getDesktop();
                    if (dv != null) {
                        // A null cell means the current desktop page has no free space.
                        Point where = dv.getCurrentPage().findFreeCell();
                        if (where != null) {
                            // One item goes onto the live desktop, and a second copy is written to
                            // HomeActivity.database for the current page. Both carry the same
                            // type, spans, flag, title and path; only the saved copy records cellX
                            // and cellY.
                            DesktopItem pageItem = new DesktopItem();
                            pageItem.type = 5;
                            pageItem.spanX = 1;
                            pageItem.spanY = 1;
                            pageItem.itemFlag = 10;
                            pageItem.title = explorer.selectedItem.name;
                            pageItem.path = explorer.selectedItem.file.getAbsolutePath();
                            dv.addItem(pageItem, where.x, where.y);
                            DesktopItem savedItem = new DesktopItem();
                            savedItem.type = 5;
                            savedItem.spanX = 1;
                            savedItem.spanY = 1;
                            savedItem.cellX = where.x;
                            savedItem.cellY = where.y;
                            savedItem.itemFlag = 10;
                            savedItem.title = explorer.selectedItem.name;
                            savedItem.path = explorer.selectedItem.file.getAbsolutePath();
                            HomeActivity.database.addItem(savedItem, dv.getCurrentItem(), 2);
                            FileUtils.showToast(R.string.shorcut_created, explorer.activity);
                        } else {
                            FileUtils.showToast(R.string.toast_not_enough_space, explorer.activity);
                        }
                    } else {
                        FileUtils.showToast(R.string.toast_backup_error, explorer.activity);
                    }
                }
                explorer.loadDirectory(explorer.currentDir, null);
                explorer.fileAdapter.selectionMode = false;
                explorer.fileAdapter.notifyDataSetChanged();
                explorer.moreMenu.dismiss();
                break;
            case 5:
                try {
                    if (explorer.shareFile != null) {
                        // Shares shareFile, not the checked items.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_STREAM,
                                Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(explorer.shareFile) : FileProvider.getUriForFile(explorer.activity, explorer.activity.getPackageName()
                                        + ".provider", explorer.shareFile));
                        explorer.startActivity(Intent.createChooser(share, "Share!"));
                    } else {
                        Toast.makeText(explorer.activity, "Please select a file to share", Toast.LENGTH_SHORT).show();
                    }
                } catch (IllegalArgumentException e) {
                    // FileProvider.getUriForFile throws IllegalArgumentException for a file
                    // outside the provider's configured paths, which ends here.
                    Toast.makeText(explorer.activity, "Unable to share file.!",
                            Toast.LENGTH_LONG).show();
                }
                // Selection mode and allSelected are reset whether or not sharing started.
                explorer.fileAdapter.selectionMode = false;
                explorer.allSelected = false;
                explorer.fileAdapter.notifyDataSetChanged();
                explorer.moreMenu.dismiss();
                break;
            case 6:
                LayoutInflater inflater = explorer.activity.getLayoutInflater();
                final View view = inflater.inflate(R.layout.custom_alert_dialog_layout, null);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(explorer.activity, R.style.AlertDialogMaterial));
                builder.setTitle(explorer.activity.getString(R.string.create_folder));
                builder.setCancelable(false);
                final EditText folderName = view.findViewById(R.id.et_folderName);
                folderName.setHint("Enter folder name");
                builder.setView(view);
                // The OK listener set here is replaced below once the dialog is shown.
                builder.setPositiveButton(android.R.string.ok, new FolderDialogOkListener());
                builder.setNegativeButton(android.R.string.cancel, new FolderDialogCancelListener());
                final AlertDialog alert = builder.create();
                alert.show();
                Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                // Setting the button's listener after show replaces the dialog's default handler,
                // so OK no longer closes the dialog by itself. CreateFolderClickListener gets
                // folderName and alert to read the name and close the dialog itself.
                positiveButton.setOnClickListener(new CreateFolderClickListener(explorer, folderName,
                        alert));
                // The reset and reload run while the dialog is still open, before any folder is
                // created.
                explorer.fileAdapter.selectionMode = false;
                explorer.fileAdapter.selected = false;
                explorer.loadDirectory(explorer.currentDir, null);
                explorer.fileAdapter.notifyDataSetChanged();
                explorer.moreMenu.dismiss();
                break;
        }
    }

    public MenuActionListener(ExplorerView explorer,
                              View anchorView, int textColor, int backgroundColor) {
        this.explorer = explorer;
        this.anchorView = anchorView;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }
}
