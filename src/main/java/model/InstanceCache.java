package model;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Maps a model to the first equal instance that was stored, so equal models share one instance.
 */
public final class InstanceCache<A, B> {
    /**
     * Synchronized, since loads run on several threads. Keys put here must not go back to the pool.
     */
    public final Map<Key, B> entries = Collections.synchronizedMap(new HashMap<>());

    /**
     * Wraps a model for lookups. Keys are pooled; callers offer a lookup key back to POOL while
     * holding its lock.
     */
    public static final class Key {
        public static final Queue<Key> POOL = new ArrayDeque<>();

        private Object model;

        public static Key obtain(Object model) {
            Key key;
            synchronized (POOL) {
                // Polled under POOL's lock; the key is refilled below, outside the lock.
                key = POOL.poll();
            }
            if (key == null) {
                key = new Key();
            }
            // A pooled key still holds its previous model until this line.
            key.model = model;
            return key;
        }

        @Override
        public boolean equals(Object o) {
            // Compares the wrapped models, so a pooled lookup key finds the stored key of an equal
            // model.
            return o instanceof Key && ((Key) o).model.equals(model);
        }

        @Override
        public int hashCode() {
            return model.hashCode();
        }
    }
}
