/*
 * Turns a GlideUrl into Glide load data that fetches an InputStream over HTTP, with a timeout read
 * from the load options. When a cache is given, the first url instance stored for a key is kept,
 * and later equal urls are swapped for that stored instance before the fetcher is built. The
 * factory owns one cache and hands it to every loader it builds, so the sharing spans all of them.
 */
package app.image.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;
import model.InstanceCache;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

/**
 * Loads a GlideUrl as an InputStream and shares one url instance among equal urls when a cache is
 * given.
 */
public final class CachedUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Read in buildLoadData. When the options hold no value for it, Options.get yields the default
     * of 2500, and that becomes the fetcher timeout.
     */
    public static final Option<Integer> timeoutOption =
            Option.memory(
                    "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500
            );

    /**
     * Null turns off sharing, and buildLoadData then fetches the given model as it is.
     */
    @Nullable
    public final InstanceCache<GlideUrl, GlideUrl> modelCache;

    public CachedUrlLoader(@Nullable InstanceCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
    @NonNull Options options) {
        // Reuse an equal url instance from the cache, or remember this one.
        GlideUrl url = model;
        InstanceCache<GlideUrl, GlideUrl> cache = modelCache;
        if (cache != null) {
            InstanceCache.Key key = InstanceCache.Key.obtain(model);
            GlideUrl cached = cache.entries.get(key);
            // The lookup key goes back to the shared pool.
            synchronized (InstanceCache.Key.POOL) {
                InstanceCache.Key.POOL.offer(key);
            }
            if (cached == null) {
                // A second key is obtained because the lookup key has just gone back to the pool.
                // The stored key stays with its entry.
                cache.entries.put(InstanceCache.Key.obtain(model), model);
            } else {
                url = cached;
            }
        }

        int timeout = options.get(timeoutOption);
        return new LoadData<>(url, new com.bumptech.glide.load.data.HttpUrlFetcher(url, timeout));
    }

    @Override
    public final boolean handles(@NonNull GlideUrl model) {
        // Every GlideUrl is accepted.
        return true;
    }

    /**
     * Factory for {@link CachedUrlLoader}s.
     */
    public static final class CachedUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Created once per factory and not cleared in teardown, so its entries last as long as the
         * factory.
         */
        public final InstanceCache<GlideUrl, GlideUrl> modelCache = new InstanceCache<>();

        @NonNull
        @Override
        public final ModelLoader<GlideUrl, InputStream> build(
        MultiModelLoaderFactory multiFactory) {
            return new CachedUrlLoader(modelCache);
        }

        @Override
        public final void teardown() {
        }
    }
}
