/*
 * Starts multi-select from a long press on a file row. It turns on selection mode and records the
 * pressed item as the explorer's selected item and share file. It marks that item selected and
 * redraws all rows so checkboxes appear, except for locked files.
 */
package app.explorer;

import android.view.View;

import util.FileUtils;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final FileListAdapter.FileViewHolder holder;

    public final FileListAdapter adapter;

    public ItemLongClickListener(FileListAdapter adapter, FileListAdapter.FileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The adapter position can be stale or NO_POSITION (-1) during layout changes, so both
        // ends are guarded.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < adapter.items.size()) {
            // Read again after the bounds check, and used as the index into the explorer's file
            // adapter items.
            int pos = holder.getAdapterPosition();
            // Writes to the explorer's fileAdapter rather than this.adapter, so the two must be
            // the same adapter for the checkboxes to appear.
            adapter.explorer.fileAdapter.selectionMode = true;
            if (adapter.explorer.fileRecycler.isLongClickable()) {
                adapter.explorer.rootView.setSelected(true);

                adapter.explorer.selectedItem = adapter.explorer.fileAdapter.items.get(pos);

                if (!FileUtils.isLocked(adapter.explorer.selectedItem.file)) {

                    adapter.explorer.shareFile = adapter.explorer.selectedItem.file;
                    adapter.explorer.selectedItem.selected = true;
                    // Redraws every row so each one shows its checkbox and the pressed item's
                    // checked state.
                    adapter.explorer.fileAdapter.notifyDataSetChanged();

                }
            }
        }
        // Returning false leaves the long press unconsumed, so the view may still run its click
        // listener when the finger is lifted.
        return false;
    }
}
