/*
 * On confirmation in the permission dialog, shows a toast saying the notification permission is
 * required and opens the system notification listener settings screen.
 */
package app.launcher.ui;

import android.content.Intent;

import com.welrovan.android13.activity.HomeActivity;
import com.style.launcher.android13.R;

import util.FileUtils;

import dialog.PermissionDialog;

public final class NotificationPermissionCallback implements PermissionDialog.Listener {
    public final HomeActivity activity;

    public NotificationPermissionCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        FileUtils.showToast(activity, activity.getString(R.string.toast_notification_permission_required));
        // The action string is the value of Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        activity.startActivity(intent);
    }
}
