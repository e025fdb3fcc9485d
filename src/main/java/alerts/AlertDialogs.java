/*
 * Builds and shows a confirmation dialog over an activity. Only the positive button reaches the
 * caller's callback, and the class keeps no state and cannot be instantiated.
 */
package alerts;

import android.app.Activity;
import android.view.ContextThemeWrapper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.style.launcher.android13.R;

import dialog.DialogHelper;

/**
 * Confirmation dialogs: OK runs the callback, Cancel only closes.
 */
public final class AlertDialogs {
    private AlertDialogs() {
    }

    public static void showConfirm(Activity activity, String title, String message, DialogHelper.Callback callback) {
        // The theme wrapper gives the builder the app's alert style while the activity keeps its
        // own theme.
        new MaterialAlertDialogBuilder(new ContextThemeWrapper(activity, R.style.AlertDialogMaterial))
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
