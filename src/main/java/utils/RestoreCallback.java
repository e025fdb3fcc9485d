/*
 * Passes a confirmed dialog on to FileUtils.restoreBackup for the settings activity, which
 * replaces the settings and desktop items and shows the resulting toast.
 */
package utils;

import com.welrovan.android13.activity.SettingsActivity;

import dialog.DialogHelper;
import util.FileUtils;

/**
 * Runs the restore once the user confirms it.
 */
public final class RestoreCallback implements DialogHelper.Callback {
    public final SettingsActivity activity;

    public RestoreCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        FileUtils.restoreBackup(activity);
    }
}
