package dialog;

/**
 * The permission prompt's confirm callback, the same as DialogHelper.Callback.
 */
public final class PermissionDialog {
    private PermissionDialog() {
    }

    /**
     * Adds nothing to Callback, so one onConfirm lambda fits either type.
     */
    public interface Listener extends DialogHelper.Callback {
    }
}
