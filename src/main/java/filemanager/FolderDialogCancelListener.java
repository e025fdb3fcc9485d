package filemanager;

import android.content.DialogInterface;

/**
 * Cancel of the new-folder dialog: closes it without making a folder.
 */
public final class FolderDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
