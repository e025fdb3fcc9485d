package app.explorer;

import android.widget.ImageView;

import com.style.launcher.android13.R;

/**
 * Posted to the UI thread to reset an audio row to the generic music icon.
 */
public final class DefaultMusicIconTask implements Runnable {
    public final FileListAdapter.FileViewHolder holder;

    public DefaultMusicIconTask(FileListAdapter.FileViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.holder.iconView.setImageResource(R.drawable.ic_music_file);
    }
}
