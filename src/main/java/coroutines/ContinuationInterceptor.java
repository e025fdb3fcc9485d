/*
 * Declares a coroutine context element that wraps continuations and later releases them. It also
 * declares a singleton key type for finding the element in a context. INITIAL_VALUE is always 0.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    int INITIAL_VALUE = initialValue();

    static int initialValue() {
        return 0;
    }

    <T> Continuation<T> interceptContinuation(final Continuation<? super T> continuation);
    void releaseInterceptedContinuation(final Continuation<?> continuation);

    final class InterceptorKey implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final InterceptorKey INSTANCE = new InterceptorKey();
    }
}
