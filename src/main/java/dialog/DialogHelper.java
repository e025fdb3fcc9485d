package dialog;

/**
 * Holds the confirm callback that the app's dialogs run when the user agrees.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /**
     * Implemented by whatever should happen once the user agrees.
     */
    public interface Callback {
        void onConfirm();
    }
}
