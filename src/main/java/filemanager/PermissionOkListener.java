package filemanager;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK of the permission dialog: opens the system folder picker so the user can pick the drive's
 * root.
 */
public final class PermissionOkListener implements DialogInterface.OnClickListener {
    public final ExplorerView explorer;

    public PermissionOkListener(ExplorerView explorer) {
        this.explorer = explorer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The prompt closes before the picker opens, so it isn't left showing behind it.
        dialog.dismiss();
        explorer.startActivity(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
    }
}
