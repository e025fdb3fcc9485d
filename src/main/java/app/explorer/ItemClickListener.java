/*
 * Handles a tap on a file list row. It clears the selection, hides the empty view and shows or
 * hides the more button. A locked entry opens an access-denied dialog. A folder updates the title
 * and path and loads the folder into the explorer. A file opens in a chooser with a MIME type
 * picked from its kind, and any failure shows a toast.
 */
package app.explorer;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.style.launcher.android13.R;

import java.io.File;

import model.FileItem;
import util.FileUtils;

public final class ItemClickListener implements View.OnClickListener {

    public final FileItem item;

    public final FileListAdapter adapter;

    public ItemClickListener(FileListAdapter adapter, FileItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Runs before anything else, so any tap on a row also ends the current multi-select.
        adapter.explorer.clearSelection();
        final File file = item.file;
        adapter.explorer.emptyView.setVisibility(View.GONE);
        // Hide the more button at the root directory
        if (adapter.explorer.currentDir.getAbsolutePath().equals("/"))
            adapter.explorer.rootView.findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
        else
            adapter.explorer.rootView.findViewById(R.id.iv_more).setVisibility(View.VISIBLE);

        // Locked entries are checked first, so a locked folder shows the dialog and is not
        // entered.
        if (FileUtils.isLocked(file)) {
            new MaterialAlertDialogBuilder(new ContextThemeWrapper(adapter.explorer.activity, R.style.AlertDialogMaterial))
                    .setTitle(adapter.explorer.activity.getString(R.string.access_denied))
                    .setMessage(adapter.explorer.activity.getString(R.string.cant_open_dir, file.getName()))
                    .show();
        } else if (file.isDirectory()) {
            if (file.getAbsolutePath().contains(".Launcher Trash")) {
                // Splits at the first "/." in the path. For example, "/sdcard/.Launcher
                // Trash/photos" splits to "Launcher Trash/photos", which becomes ".Launcher
                // Trash/photos" with the dot added back. The next line then shows it with the
                // recycle_bin label in place of ".Launcher Trash".
                String trashPath = "." + file.getAbsolutePath().split("/\\.", 2)[1];
                final String shownPath = trashPath.replace(".Launcher Trash", adapter.explorer.getString(R.string.recycle_bin));
                adapter.explorer.pathText.setText(shownPath);
                adapter.explorer.titleIcon.setImageDrawable(ResourcesCompat.getDrawable(adapter.explorer.getResources(), R.drawable.ic_trash_fm, null));
            } else {
                adapter.explorer.pathText.setText(file.getAbsolutePath());
                adapter.explorer.titleIcon.setImageDrawable(ResourcesCompat.getDrawable(adapter.explorer.getResources(), R.drawable.ic_folder_icon, null));
            }

            // The title and path are set before loadDirectory.
            adapter.explorer.titleText.setText(file.getName());
            adapter.explorer.
                   loadDirectory(file, null);
        } else {
            if (!FileUtils.isLocked(file)) {
                if (!file.isDirectory()) {
                    try {

                        Uri uri;
                        Intent intent = new Intent();
                        // Below API 24 a plain file URI is passed. From 24 on, a file URI throws
                        // when it leaves the app, so it goes through the FileProvider with the
                        // read grant.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            uri = Uri.fromFile(file);
                        } else {
                            // Without the read grant, the receiving app could not open the content
                            // URI.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The authority is the package name plus ".provider". A provider with
                            // that authority must be declared, or getUriForFile throws and the
                            // toast is shown.
                            uri = FileProvider.getUriForFile(adapter.explorer.activity, adapter.explorer.activity.getPackageName() + ".provider", file);

                        }

                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        // Video is tested first, then image, then audio. Any other file falls
                        // through to a lookup by extension.
                        if (FileUtils.isVideo(adapter.explorer.activity, file)) {
                            intent.setDataAndType(uri, "video/*");
                        } else if (FileUtils.isImage(file)) {
                            intent.setDataAndType(uri, "image/*");
                        } else if (FileUtils.isAudio(adapter.explorer.activity, file)) {
                            intent.setDataAndType(uri, "audio/*");
                        } else {
                            boolean isApk = false;

                            final Uri fileUri = Uri.fromFile(file);
                            // The extension comes from a file URI built from the path, whatever
                            // scheme uri has. For example, "app.apk" gives extension "apk".
                            String nativeMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()));

                            if (nativeMime != null) {
                                if (nativeMime.toLowerCase()
                                        .contains("application/vnd.android.package-archive")) {
                                    isApk = true;
                                }
                            }

                            if (isApk) {
                                // The extension is read again from uri. If no type is found, the
                                // wildcard type is used.
                                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                                if (mime == null) {
                                    mime = "*/*";
                                }
                                intent.setDataAndType(uri, mime);
                            } else {
                                intent.setDataAndType(uri, "*/*");
                            }

                        }
                        // The chooser lets the user pick an app even if a default is set for the
                        // type.
                        adapter.explorer.startActivity(Intent.createChooser(intent, adapter.explorer.activity.getString(R.string.open_using)));

                    } catch (Exception e) {
                        // Catches every failure here, including a missing provider and no activity
                        // for the intent.
                        Toast.makeText(adapter.explorer.activity, "Unable to open file", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

}
