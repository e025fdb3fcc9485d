package callback;

/**
 * Completion of a background task: onSuccess when it finished, onFailure with what stopped it.
 */
public interface TaskCallback<T> {
    /**
     * Takes no result; T is not used by either method.
     */
    void onSuccess();

    void onFailure(Exception e);
}
