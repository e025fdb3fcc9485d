/*
 * Sets the default music icon on a row holder when posted to the UI thread, unless the holder has
 * since been bound to another item.
 */
package app.explorer;

import android.widget.ImageView;

import com.style.launcher.android13.R;

import model.FileItem;

public final class DefaultMusicIconTask implements Runnable {
    public final FileListAdapter.FileViewHolder holder;

    public final FileItem item;

    public DefaultMusicIconTask(FileListAdapter.FileViewHolder holder, FileItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void run() {
        // A holder rebound to another file since the load started keeps its new icon.
        if (this.holder.itemView.getTag() != this.item) {
            return;
        }
        // CENTER_INSIDE keeps the vector icon whole, instead of the crop that album art uses.
        this.holder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.holder.iconView.setImageResource(R.drawable.ic_music_file);
    }
}
