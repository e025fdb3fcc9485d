package app.image.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import decoder.VideoFrameOptions;

import fetch.ThumbnailFetcher;

import java.io.InputStream;

import key.CacheKey;

import media.MediaUris;

import model.LoaderRegistry;
import model.SourceLoader;
import model.SourceLoaderFactory;

import option.LoadOptions;

/**
 * Video counterpart of UriThumbnailLoader, with the same size limits plus a frame time check.
 */
public final class VideoUriLoader implements SourceLoader<Uri, InputStream> {

    public final Context context;

    public VideoUriLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final boolean canLoad(@NonNull Uri uri) {
        // This is the exact negation of the video test in UriThumbnailLoader.canLoad, so a media
        // uri matches only one of the two loaders.
        return MediaUris.isMediaUri(uri) && uri.getPathSegments().contains("video");
    }

    @Nullable
    @Override
    public final LoadSpec<InputStream> createLoad(
            @NonNull Uri uri, int width, int height, @NonNull LoadOptions options) {
        // Same 512 by 384 limit and MIN_VALUE check as UriThumbnailLoader.
        final boolean isThumbnail =
            width != Integer.MIN_VALUE
                && height != Integer.MIN_VALUE
                && width <= 512
                && height <= 384;

        if (!isThumbnail) {
            return null;
        }

        // Only served when the frame time option is set to -1.
        Long duration = options.get(VideoFrameOptions.FRAME_TIME);
        // Null must be checked first, because comparing a null Long with -1 would throw on
        // unboxing. A specific frame time also declines.
        if (duration == null || duration != -1) {
            return null;
        }

        return new LoadSpec<>(
                new CacheKey(uri),
                ThumbnailFetcher.build(context, uri,
                        new ThumbnailFetcher.VideoQuery(
                                context.getContentResolver()
                        )
                )
        );
    }

    /**
     * Factory for {@link VideoUriLoader}s.
     */
    public static final class VideoUriLoaderFactory implements SourceLoaderFactory<Uri, InputStream> {
        public final Context context;

        public VideoUriLoaderFactory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public final SourceLoader<Uri, InputStream> create(
            LoaderRegistry multiFactory) {
            return new VideoUriLoader(context);
        }
    }
}
