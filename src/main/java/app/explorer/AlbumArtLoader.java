/*
 * Shows a music file's album art as its row icon, or the default music icon when no art is found.
 * The run method is started on a background thread by FileListAdapter for each bind of an audio
 * row. It looks the file up in MediaStore by path, decodes the album art bitmap off the UI thread,
 * then hands it to Glide on the UI thread. Every failure path ends in
 * FileListAdapter.setDefaultIcon, which posts the default icon to the UI thread.
 */
package app.explorer;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.IOException;

import model.FileItem;

/**
 * Runs once per thread. The instance keeps no state besides the three references given to the
 * constructor.
 */
public final class AlbumArtLoader implements Runnable {
    public final FileListAdapter adapter;
    public final FileItem item;
    /**
     * The holder may be rebound to another item before run finishes, so the UI-thread steps
     * compare its tag with item before painting.
     */
    public final FileListAdapter.FileViewHolder holder;

    public AlbumArtLoader(FileListAdapter adapter, FileItem item, FileListAdapter.FileViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // This query runs on the calling thread, so run must not be called on the UI thread.
        final ContentResolver contentResolver = this.adapter.activity.getContentResolver();
        final Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The order fixes the column indexes: ALBUM_ID is index 1, which getLong(1) below reads.
        final String[] cursorColumns = {MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.ALBUM_ID};
        // Matches by full path, so files with the same name in different folders keep their own art.
        final String selection = MediaStore.Audio.Media.DATA + "=?";
        final String[] selectionArgs = {this.item.file.getAbsolutePath()};

        // A null cursor, a cursor with no rows and a failed moveToNext all lead to the default
        // icon.
        final Cursor songCursor = contentResolver.query(musicUri, cursorColumns, selection, selectionArgs, null);
        final FileListAdapter.FileViewHolder holder = this.holder;
        if (songCursor != null) {
            if (songCursor.getCount() > 0) {
                if (songCursor.moveToNext()) {
                    // Only the first matching row is used if the same path appears more than once.
                    final long songAlbumId = songCursor.getLong(1);
                    final Uri albumUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), songAlbumId);
                    try {
                        // Decoding happens here on the background thread. If it throws
                        // IOException, the default icon is set instead and no Glide request is
                        // made.
                        final Bitmap thumbnail = MediaStore.Images.Media.getBitmap(this.adapter.activity.getContentResolver(), albumUri);
                        // Views may only be touched on the UI thread, so the decoded bitmap is
                        // passed into a posted task.
                        this.adapter.activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // A holder rebound to another file since the load started keeps
                                // its new icon.
                                if (AlbumArtLoader.this.holder.itemView.getTag() != item) {
                                    return;
                                }
                                AlbumArtLoader.this.holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(AlbumArtLoader.this.adapter.activity.getApplicationContext());
                                com.bumptech.glide.RequestBuilder<Drawable> request = requestManager.asDrawable()
                                        .load(thumbnail);
                                // The shared low-resolution thumbnail request is drawn first, and
                                // the full bitmap replaces it once it is ready.
                                request
                                        .apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                                        .thumbnail(AlbumArtLoader.this.adapter.thumbnailRequest)
                                        .centerCrop()
                                        .into(AlbumArtLoader.this.holder.iconView);
                            }
                        });
                    } catch (final IOException exc) {
                        FileListAdapter.setDefaultIcon(this.adapter, holder, this.item);
                    }
                } else {
                    FileListAdapter.setDefaultIcon(this.adapter, holder, this.item);
                }
            } else {
                FileListAdapter.setDefaultIcon(this.adapter, holder, this.item);
            }
            // The cursor is closed on every non-null path, after the bitmap has been decoded.
            songCursor.close();
        } else {
            FileListAdapter.setDefaultIcon(this.adapter, holder, this.item);
        }
    }
}
