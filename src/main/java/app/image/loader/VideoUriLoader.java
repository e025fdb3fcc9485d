/*
 * Serves thumbnails of MediaStore videos through a video thumbnail fetcher. A request is served
 * only when the uri is a MediaStore uri with a "video" path segment, both requested dimensions are
 * known and within 512 by 384, and the target frame option equals VideoDecoder.DEFAULT_FRAME.
 * Every other request gets null load data. The checks run in that order, so an oversized request
 * returns before the options are read.
 */
package app.image.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import java.io.InputStream;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import com.bumptech.glide.load.Options;

public final class VideoUriLoader implements ModelLoader<Uri, InputStream> {

    public final Context context;

    public VideoUriLoader(Context context) {
        // Keeps the application context, so the loader holds no reference to the calling activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public final boolean handles(@NonNull Uri uri) {
        // This is the exact negation of the video test in UriThumbnailLoader.handles, so a media
        // uri matches only one of the two loaders.
        return MediaStoreUtil.isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
    }

    @Nullable
    @Override
    public final LoadData<InputStream> buildLoadData(
            @NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Same size rule as UriThumbnailLoader: 320 by 240 qualifies, while 640 by 480 or an
        // original-size request does not.
        final boolean isThumbnail =
            width != Integer.MIN_VALUE
                && height != Integer.MIN_VALUE
                && width <= 512
                && height <= 384;

        if (!isThumbnail) {
            return null;
        }

        // Only served when the frame time option is set to -1.
        Long frameTime = options.get(VideoDecoder.TARGET_FRAME);
        // The null test must come first, because comparing with the primitive DEFAULT_FRAME
        // unboxes frameTime, and unboxing null would throw. A null option therefore also yields no
        // load data.
        if (frameTime == null || frameTime != VideoDecoder.DEFAULT_FRAME) {
            return null;
        }

        return new LoadData<>(
                new ObjectKey(uri),
                ThumbFetcher.buildVideoFetcher(context, uri)
        );
    }

    /**
     * Factory for {@link VideoUriLoader}s.
     */
    public static final class VideoUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public VideoUriLoaderFactory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public final ModelLoader<Uri, InputStream> build(
            MultiModelLoaderFactory multiFactory) {
            return new VideoUriLoader(context);
        }

        @Override
        public final void teardown() {
        }
    }
}
