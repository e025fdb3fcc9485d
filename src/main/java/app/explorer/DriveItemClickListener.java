/*
 * Opens the tapped drive in the ExplorerView. It loads the drive's directory, records it as the
 * current one, swaps the drive list for the file list, and shows the drive's name and icon as both
 * title and path.
 */
package app.explorer;

import android.view.View;

import com.style.launcher.android13.R;

import filemanager.ExplorerView;
import model.DriveItem;

public final class DriveItemClickListener implements View.OnClickListener {
    public final DriveAdapter adapter;
    public final DriveAdapter.DriveViewHolder holder;

    public DriveItemClickListener(DriveAdapter adapter, DriveAdapter.DriveViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time, so it reflects the row's place after any list
        // changes made since the bind.
        adapter.fragment.loadDirectory(adapter.drives.get(holder.getAdapterPosition()).file, null);
        ExplorerView fragment = adapter.fragment;
        DriveItem drive = adapter.drives.get(holder.getAdapterPosition());
        // Sets the current directory after loading, so loadDirectory sees the previous value while it
        // runs.
        fragment.currentDir = drive.file;
        // Shows the more-options view, hides scrollView and shows the file list layout.
        fragment.rootView.findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
        fragment.scrollView.setVisibility(View.GONE);
        fragment.fileListLayout.setVisibility(View.VISIBLE);
        String name = drive.name;
        fragment.titleText.setText(name);
        // The path line is set to the drive name, not to a file path.
        fragment.pathText.setText(name);
        fragment.titleIcon.setImageResource(drive.iconRes);
    }
}
