package coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * Callback a suspended coroutine resumes through; it also exposes that coroutine's context.
 */
public interface Continuation<T> {
    /**
     * Return the context of corresponding coroutine.
     */
    CoroutineContext getContext();

    /**
     * Call to resume execution.
     */
    void resumeWith(Object result);
}
