/*
 * Passes a confirmed dialog on to FileUtils.createBackup for the settings activity, which writes
 * the file and shows the resulting toast.
 */
package utils;

import com.welrovan.android13.activity.SettingsActivity;

import dialog.DialogHelper;
import util.FileUtils;

/**
 * Runs the backup once the user confirms it.
 */
public final class BackupCallback implements DialogHelper.Callback {
    public final SettingsActivity activity;

    public BackupCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        FileUtils.createBackup(activity);
    }
}
