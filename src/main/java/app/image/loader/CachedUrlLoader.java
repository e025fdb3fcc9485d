package app.image.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import model.ImageUrl;
import model.InstanceCache;
import model.LoaderRegistry;
import model.SourceLoader;
import model.SourceLoaderFactory;

import option.LoadOption;
import option.LoadOptions;

/**
 * Loads an ImageUrl as an InputStream and shares one url instance among equal urls when a cache is
 * given.
 */
public final class CachedUrlLoader implements SourceLoader<ImageUrl, InputStream> {
    /**
     * Defaults to 2500 unless the load options set a value. The key string identifies the option,
     * so renaming it loses values stored under the old key.
     */
    public static final LoadOption<Integer> timeoutOption =
            LoadOption.create(2500,
                    "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout"
            );

    @Nullable
    public final InstanceCache<ImageUrl, ImageUrl> modelCache;

    public CachedUrlLoader(@Nullable InstanceCache<ImageUrl, ImageUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final LoadSpec<InputStream> createLoad(@NonNull ImageUrl model, int width, int height,
    @NonNull LoadOptions options) {
        // Reuse an equal url instance from the cache, or remember this one.
        ImageUrl url = model;
        // With a null cache, every call keeps the model it was passed.
        InstanceCache<ImageUrl, ImageUrl> cache = modelCache;
        if (cache != null) {
            InstanceCache.Key key = InstanceCache.Key.obtain(model);
            ImageUrl cached = (ImageUrl) cache.entries.get(key);
            // The lookup key goes back to the shared pool.
            synchronized (InstanceCache.Key.POOL) {
                // The lookup key goes back to the pool right after the get, so the put obtains a
                // fresh key. A pooled key must never be stored in the map.
                InstanceCache.Key.POOL.offer(key);
            }
            if (cached == null) {
                cache.entries.put(InstanceCache.Key.obtain(model), model);
            } else {
                // Equal urls resolve to the first instance that was cached.
                url = cached;
            }
        }

        int timeout = options.get(timeoutOption);
        return new LoadSpec<>(url, new com.bumptech.glide.load.data.i_2(url, timeout));
    }

    @Override
    public final boolean canLoad(@NonNull ImageUrl model) {
        // Accepts every url.
        return true;
    }

    /**
     * Factory for {@link CachedUrlLoader}s.
     */
    public static final class CachedUrlLoaderFactory implements SourceLoaderFactory<ImageUrl, InputStream> {
        /**
         * One cache per factory, shared by every loader the factory creates.
         */
        public final InstanceCache<ImageUrl, ImageUrl> modelCache = new InstanceCache<>();

        @NonNull
        @Override
        public final SourceLoader<ImageUrl, InputStream> create(
        LoaderRegistry multiFactory) {
            return new CachedUrlLoader(modelCache);
        }
    }
}
