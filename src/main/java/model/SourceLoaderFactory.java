package model;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A Glide ModelLoaderFactory that builds its loaders with create and has nothing to tear down.
 */
public interface SourceLoaderFactory<M, D> extends ModelLoaderFactory<M, D> {
    @NonNull
    SourceLoader<M, D> create(MultiModelLoaderFactory multiFactory);

    @NonNull
    @Override
    default ModelLoader<M, D> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return create(multiFactory);
    }

    @Override
    default void teardown() {
    }
}
