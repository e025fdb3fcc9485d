/*
 * Serves small thumbnails of MediaStore images and leaves video uris to another loader. handles
 * accepts MediaStore uris that have no "video" path segment. buildLoadData returns a fetcher only
 * for requests that fit in 512 by 384 and returns null for all others, so this loader does not
 * serve them.
 */
package app.image.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import java.io.InputStream;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import com.bumptech.glide.load.Options;

public final class UriThumbnailLoader implements ModelLoader<Uri, InputStream> {
    public final Context context;

    public UriThumbnailLoader(Context context) {
        // Keeps the application context, so the loader holds no reference to the calling activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public final boolean handles(@NonNull Uri uri) {
        return MediaStoreUtil.isMediaStoreUri(uri) && !uri.getPathSegments().contains("video");
    }

    @Override
    public final LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Integer.MIN_VALUE is Glide's original-size marker, so a full-size request never counts
        // as a thumbnail. For example, 512 by 384 passes, while 513 by 100 does not.
        final boolean isThumbnail = width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;

        if(isThumbnail) {
            // The key built here holds only the uri, not the requested size.
            return new LoadData<>(
                    new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
        } else {
            return null;
        }
    }

    /**
     * Factory for {@link UriThumbnailLoader}s.
     */
    public static final class UriThumbnailLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public UriThumbnailLoaderFactory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public final ModelLoader<Uri, InputStream> build(
            MultiModelLoaderFactory multiFactory) {
            return new UriThumbnailLoader(context);
        }

        @Override
        public final void teardown() {
        }
    }
}
