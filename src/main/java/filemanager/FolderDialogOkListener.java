package filemanager;

import android.content.DialogInterface;

/**
 * Placeholder for the new-folder dialog's OK button. MenuActionListener replaces the button's
 * click listener with CreateFolderClickListener once the dialog is shown, so this never runs.
 */
public final class FolderDialogOkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
