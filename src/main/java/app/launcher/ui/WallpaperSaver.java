/*
 * Saves the bitmap of a FullScreenImageActivity as a full-quality JPEG in a subfolder of the
 * shared Pictures folder named after the app, then reports the outcome with a toast. From Android
 * Q it inserts a MediaStore entry and writes into it. On older versions it writes a file directly,
 * scans it and wraps it in a FileProvider uri. The resulting uri, or null on failure, is stored in
 * activity.uri, which the UI-thread step reads to choose the toast.
 */
package app.launcher.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.welrovan.android13.activity.FullScreenImageActivity;
import com.welrovan.android13.activity.HomeActivity;
import com.style.launcher.android13.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import common.AdPrompt;
import util.FileUtils;

public final class WallpaperSaver implements Runnable {
    public final FullScreenImageActivity activity;

    public WallpaperSaver(FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Without a bitmap or a name, nothing is saved, no toast appears and activity.uri is left
        // untouched.
        if (activity.bitmap == null || activity.imageName == null || activity.imageName.isEmpty()) {
            return;
        }

        Context context = activity.activity;
        Bitmap bitmap = activity.bitmap;
        String appName = activity.getString(R.string.app_name);
        String fileName = activity.imageName;

        Uri result = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH places the entry under Pictures/<app name> without needing a direct
            // file path.
            String relativeLocation = Environment.DIRECTORY_PICTURES + "/" + appName;
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation);

            final ContentResolver resolver = context.getContentResolver();
            // A null insert result leaves result null, which leads to the error toast.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (imageUri != null && bitmap != null) {
                try {
                    // A recycled bitmap cannot be compressed, so it is skipped and result stays
                    // null.
                    if (!bitmap.isRecycled()) {
                        try (OutputStream imageOutStream = resolver.openOutputStream(imageUri)) {
                            if (imageOutStream != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutStream);
                            }
                        }
                        // Set only after the try-with-resources block has closed the stream.
                        result = imageUri;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed write leaves no empty entry in the gallery.
                    resolver.delete(imageUri, null, null);
                }
            }
        } else {
            if (bitmap != null) {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + appName;
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                    FileUtils.scanFolder(context, file);
                }
                File fileWallpaper = new File(file, fileName);
                // A failed write leaves result null, so the error toast is shown.
                try (OutputStream out = new FileOutputStream(fileWallpaper)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // scanFile is called only after the JPEG has been written and flushed.
                    FileUtils.scanFile(context, fileWallpaper);
                    // The authority must match a FileProvider declared for this package. Otherwise
                    // getUriForFile throws, and result stays null.
                    String authority = context.getPackageName() + ".provider";
                    result = FileProvider.getUriForFile(context, authority, fileWallpaper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Stored before posting, so the UI-thread runnable reads the final value.
        activity.uri = result;
        // The toasts and the ad prompt run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (activity.uri != null) {
                    Toast.makeText(activity.activity, "Wallpaper saved to gallery", Toast.LENGTH_LONG).show();
                    // The prompt is shown only after a successful save, and only when ads are not
                    // disabled.
                    if (!HomeActivity.adsDisabled) {
                        AdPrompt.show(3, activity.activity);
                    }
                } else {
                    Toast.makeText(activity.activity, activity.getString(R.string.toast_backup_error), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
