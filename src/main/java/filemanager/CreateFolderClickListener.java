package filemanager;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.style.launcher.android13.R;

import java.io.File;

/**
 * OK of the new-folder dialog. An empty name or one already taken in currentDir is refused with an
 * error on the field and the dialog stays open; otherwise the folder is made, the dialog closed
 * and the list reloaded.
 */
public final class CreateFolderClickListener implements View.OnClickListener {
    public final ExplorerView explorer;
    public final EditText folderName;
    public final AlertDialog dialog;

    public CreateFolderClickListener(ExplorerView explorer, EditText folderName, AlertDialog dialog) {
        this.explorer = explorer;
        this.folderName = folderName;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Surrounding spaces are dropped, so a name made only of spaces counts as empty.
        String name = folderName.getText().toString().trim();
        if (name.isEmpty()) {
            folderName.setError(explorer.activity.getString(R.string.fm_folder_name_empty));
            return;
        }
        File folder = new File(explorer.currentDir, name);
        if (folder.exists()) {
            folderName.setError(explorer.activity.getString(R.string.fm_folder_exists));
            return;
        }
        // mkdirs also makes missing parents, so "a/b" creates nested folders. A false result keeps
        // the dialog open with an error.
        if (!folder.mkdirs()) {
            folderName.setError(explorer.activity.getString(R.string.fm_folder_failed));
            return;
        }
        // Closed here rather than by the button, so the refusals above leave the dialog open.
        dialog.dismiss();
        explorer.loadDirectory(explorer.currentDir, null);
    }
}
