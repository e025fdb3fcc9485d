package app.explorer;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.style.launcher.android13.R;

import java.io.File;

import app.explorer.ui.ExplorerView;
import app.explorer.util.FileUtils;

/**
 * Opens a shortcut folder from the grid, switching on the item's display name.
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
        // The case labels must equal FolderItem names exactly. Any unmatched name only changes the
        // title.
        final String folder = adapter.items.get(holder.getAdapterPosition()).name;
        final ExplorerView explorer = adapter.explorer;
        switch (folder) {
            case "Images":
                explorer.resetView();
                // Paths are built under the fixed "/sdcard/" root, not taken from the storage API.
                explorer.loadDirectory(new File("/sdcard/" + Environment.DIRECTORY_PICTURES), null);
                explorer.pathIcon.setImageDrawable(ResourcesCompat.getDrawable(explorer.getResources(), R.drawable.ic_folder_icon, null));
                explorer.pathView.setText(new File("/sdcard/" + Environment.DIRECTORY_PICTURES).getAbsolutePath());
                break;
            case "Videos":
                explorer.resetView();
                explorer.loadDirectory(new File("/sdcard/" + Environment.DIRECTORY_MOVIES), null);
                explorer.pathIcon.setImageDrawable(explorer.getResources().getDrawable(R.drawable.ic_folder_icon));
                explorer.pathView.setText(new File("/sdcard/" + Environment.DIRECTORY_MOVIES).getAbsolutePath());
                break;
            case "Documents":
                explorer.resetView();
                explorer.loadDirectory(new File("/sdcard/Documents"), null);
                explorer.pathIcon.setImageDrawable(explorer.getResources().getDrawable(R.drawable.ic_folder_icon));
                explorer.pathView.setText(new File("/sdcard/Documents").getAbsolutePath());
                break;
            case "Desktop":
                // Desktop is not loaded through loadDirectory, so resetView is skipped and the
                // more button is shown explicitly.
                explorer.showDesktop(true);
                explorer.toolbar.findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
                break;
            case "Downloads":
                explorer.resetView();
                explorer.loadDirectory(new File("/sdcard/" + Environment.DIRECTORY_DOWNLOADS), null);
                explorer.pathIcon.setImageDrawable(explorer.getResources().getDrawable(R.drawable.ic_folder_icon));
                explorer.pathView.setText(new File("/sdcard/" + Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                break;
            case "More Apps":
                // Opens the store page in the browser, then falls back to the market scheme
                try {
                    // Tries the https store link first. If no activity handles it, the market
                    // scheme is tried, then a toast is shown.
                    explorer.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
                } catch (Exception e) {
                    try {
                        explorer.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://developer?id=Example+Apps")));
                    } catch (Exception e1) {
                        FileUtils.showToast(R.string.toast_backup_error, explorer.context);
                    }
                }
                break;
            case "Audio":
                explorer.resetView();
                explorer.loadDirectory(FileUtils.getAudioDirectory(), null);
                explorer.pathIcon.setImageDrawable(explorer.getResources().getDrawable(R.drawable.ic_folder_icon));
                explorer.pathView.setText(FileUtils.getAudioDirectory().getAbsolutePath());
                break;
            case "Trash":
                explorer.resetView();
                // The path label shows the localized recycle bin name instead of the hidden folder
                // path. This matches how ItemClickListener labels paths inside the trash.
                explorer.loadDirectory(new File("/sdcard/.Launcher Trash"), null);
                explorer.pathIcon.setImageDrawable(ResourcesCompat.getDrawable(explorer.getResources(), R.drawable.ic_trash_fm, null));
                explorer.pathView.setText(explorer.context.getString(R.string.recycle_bin));
                break;
            default:
                break;
        }
        // Runs for every case, including the store link and unmatched names.
        explorer.titleView.setText(folder);
    }
}
