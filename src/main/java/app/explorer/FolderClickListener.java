/*
 * Handles taps on the explorer's shortcut tiles by switching on the tile's display name. Folder
 * shortcuts switch the explorer to its file list, load a fixed directory and set the title icon
 * and path text. Desktop uses a separate view instead. The store shortcut opens an external page
 * and shows a toast if no activity can open it. Every tap ends by setting the title text to the
 * tile name.
 */
package app.explorer;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.style.launcher.android13.R;

import java.io.File;

import filemanager.ExplorerView;
import util.FileUtils;

/**
 * Made fresh for each bind by FolderGridAdapter and keeps no state besides the two references.
 */
public final class FolderClickListener implements View.OnClickListener {

    public final FolderGridAdapter.FolderViewHolder holder;

    public final FolderGridAdapter adapter;

    public FolderClickListener(FolderGridAdapter adapter, FolderGridAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at tap time, so the tile currently in the holder is used rather
        // than the one it was bound with.
        final String folder = adapter.items.get(holder.getAdapterPosition()).name;
        final ExplorerView explorer = adapter.explorer;
        // The cases compare the exact display strings. A name matching no case changes only the
        // title text.
        switch (folder) {
            case "Images":
                // showFileList is called before loadDirectory so the list view is showing when the
                // new items arrive. The same order is used in each folder case.
                explorer.showFileList();
                // Built from the standard directory constant, which gives "/sdcard/Pictures".
                explorer.loadDirectory(new File("/sdcard/" + Environment.DIRECTORY_PICTURES), null);
                explorer.titleIcon.setImageDrawable(ResourcesCompat.getDrawable(explorer.getResources(), R.drawable.ic_folder_icon, null));
                explorer.pathText.setText(new File("/sdcard/" + Environment.DIRECTORY_PICTURES).getAbsolutePath());
                break;
            case "Videos":
                explorer.showFileList();
                explorer.loadDirectory(new File("/sdcard/" + Environment.DIRECTORY_MOVIES), null);
                explorer.titleIcon.setImageDrawable(explorer.getResources().getDrawable(R.drawable.ic_folder_icon));
                explorer.pathText.setText(new File("/sdcard/" + Environment.DIRECTORY_MOVIES).getAbsolutePath());
                break;
            case "Documents":
                explorer.showFileList();
                // Uses a fixed "Documents" name instead of an Environment constant.
                explorer.loadDirectory(new File("/sdcard/Documents"), null);
                explorer.titleIcon.setImageDrawable(explorer.getResources().getDrawable(R.drawable.ic_folder_icon));
                explorer.pathText.setText(new File("/sdcard/Documents").getAbsolutePath());
                break;
            case "Desktop":
                // Desktop is not loaded through loadDirectory, so showFileList is skipped and the
                // more button is shown explicitly.
                explorer.showDesktop(true);
                // Looked up through rootView on every tap rather than kept in a field.
                explorer.rootView.findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
                break;
            case "Downloads":
                explorer.showFileList();
                explorer.loadDirectory(new File("/sdcard/" + Environment.DIRECTORY_DOWNLOADS), null);
                explorer.titleIcon.setImageDrawable(explorer.getResources().getDrawable(R.drawable.ic_folder_icon));
                explorer.pathText.setText(new File("/sdcard/" + Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                break;
            // Tried in two steps. If no activity handles the web URI, startActivity throws and the
            // market URI is tried next.
            case "More Apps":
                // Opens the store page in the browser, then falls back to the market scheme
                try {
                    explorer.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
                } catch (Exception e) {
                    try {
                        explorer.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://developer?id=Example+Apps")));
                    } catch (Exception e1) {
                        // Shown only when both URIs fail to start an activity.
                        FileUtils.showToast(R.string.toast_backup_error, explorer.activity);
                    }
                }
                break;
            case "Audio":
                explorer.showFileList();
                // The directory is taken from FileUtils.getAudioDirectory, which is called again
                // for the path text.
                explorer.loadDirectory(FileUtils.getAudioDirectory(), null);
                explorer.titleIcon.setImageDrawable(explorer.getResources().getDrawable(R.drawable.ic_folder_icon));
                explorer.pathText.setText(FileUtils.getAudioDirectory().getAbsolutePath());
                break;
            case "Trash":
                explorer.showFileList();
                // A hidden folder under /sdcard. The path text shows the recycle_bin label instead
                // of this path.
                explorer.loadDirectory(new File("/sdcard/.Launcher Trash"), null);
                explorer.titleIcon.setImageDrawable(ResourcesCompat.getDrawable(explorer.getResources(), R.drawable.ic_trash_fm, null));
                explorer.pathText.setText(explorer.activity.getString(R.string.recycle_bin));
                break;
            default:
                break;
        }
        // Runs after every case, including the store shortcut and names with no case, so the title
        // always shows the tapped name.
        explorer.titleText.setText(folder);
    }
}
