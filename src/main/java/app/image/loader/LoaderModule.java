package app.image.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Puts the app's loaders ahead of Glide's own. Declared as a GlideModule meta-data entry in the
 * manifest, since the app has no generated AppGlideModule.
 */
public final class LoaderModule implements GlideModule {
    /**
     * No options are changed, so Glide's defaults stand.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Each prepend goes ahead of everything before it, so for a Uri the video loader is tried
        // first, then the thumbnail loader, then Glide's own loaders.
        registry.prepend(GlideUrl.class, InputStream.class, new CachedUrlLoader.CachedUrlLoaderFactory())
                .prepend(Uri.class, InputStream.class, new UriThumbnailLoader.UriThumbnailLoaderFactory(context))
                .prepend(Uri.class, InputStream.class, new VideoUriLoader.VideoUriLoaderFactory(context));
    }
}
