package model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * A Glide ModelLoader whose loads are built by createLoad and accepted by canLoad.
 */
public interface SourceLoader<M, D> extends ModelLoader<M, D> {
    /**
     * Returns null to decline the load.
     */
    @Nullable
    LoadSpec<D> createLoad(@NonNull M model, int width, int height, @NonNull Options options);

    boolean canLoad(@NonNull M model);

    @Nullable
    @Override
    default LoadData<D> buildLoadData(@NonNull M model, int width, int height, @NonNull Options options) {
        return createLoad(model, width, height, options);
    }

    @Override
    default boolean handles(@NonNull M model) {
        return canLoad(model);
    }

    /**
     * Glide's LoadData: the cache key of a load and the fetcher that gets its data.
     */
    final class LoadSpec<D> extends LoadData<D> {
        public LoadSpec(@NonNull Key sourceKey, @NonNull DataFetcher<D> fetcher) {
            super(sourceKey, fetcher);
        }
    }
}
