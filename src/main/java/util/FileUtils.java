/*
 * Gathers static helpers that the launcher's screens call directly: file type checks by extension,
 * a file clipboard held in two static fields for the whole process, toasts, network and storage
 * permission checks, an adaptive banner size, and a JSON backup of preferences and desktop items.
 * createBackup and restoreBackup work as a pair on one fixed file. The first writes the default
 * preferences, the "app" preferences and every desktop page's items. The second reads that file
 * back, replaces both preference files through restorePreferences, and refills
 * HomeActivity.database. Both backup methods catch any Exception themselves and report the outcome
 * only by toast.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;
import com.style.launcher.android13.R;
import com.welrovan.android13.DesktopDatabase;
import com.welrovan.android13.activity.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import model.DesktopItem;

/**
 * Helpers shared by the launcher's screens: files and their types, the file manager's clipboard,
 * toasts, the ad banner size, storage access, and the settings backup.
 */
public final class FileUtils {
    /**
     * Lower-case extensions without dots; hasExtension lower-cases the file name and adds the dot
     * itself, so entries here must stay lower case.
     */
    private static final String[] IMAGES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEOS = {"mp4", "mkv", "3gp", "webm", "avi", "mov"};
    private static final String[] AUDIO = {"mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "mid"};
    /**
     * Order matters: checkPermission tests only STORAGE[0], the write permission, but requests
     * both entries together.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Static, so a copied or cut file stays available across screens for the whole process; the
     * file is null and the mode 0 until setClipboard is first called.
     */
    private static File clipboardFile;
    private static int clipboardMode;

    private FileUtils() {
    }

    /**
     * Whole minutes since a "yyyy-MM-dd HH:mm:ss" time; 0 for an empty or unreadable one.
     */
    public static long elapsedSince(String time) {
        // Any failure, including a null or empty string or text that doesn't match the pattern,
        // lands in the catch and yields 0.
        try {
            // The pattern is read in the device's default time zone, and the later division
            // truncates, so a time 119 seconds ago gives 1 and a time in the future gives zero or
            // a negative count.
            long then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            return (System.currentTimeMillis() - then) / 60000;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isHidden(File file) {
        return file.getName().startsWith(".");
    }

    public static int dpToPx(int dp) {
        // Uses the system density rather than an activity's, e.g. 16 dp at density 2.75 gives
        // Math.round(44.0) = 44.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Mode 1 moves the file on paste; any other mode copies it.
     */
    public static void setClipboard(File file, int mode) {
        // Overwrites any earlier entry; callers read both values back through the getters when
        // pasting.
        clipboardFile = file;
        clipboardMode = mode;
    }

    public static int getClipboardMode() {
        return clipboardMode;
    }

    public static File getClipboardFile() {
        return clipboardFile;
    }

    /**
     * An anchored banner as wide as the container, or as the screen before it is laid out.
     */
    public static AdSize getAdSize(Activity activity, View container) {
        float density = activity.getResources().getDisplayMetrics().density;
        // A width of 0, as before the container's first layout pass, falls back to the full screen
        // width.
        int width = container.getWidth() > 0 ? container.getWidth()
                : activity.getResources().getDisplayMetrics().widthPixels;
        // The ad API takes the width in dp, so pixels are divided by density and truncated: 1080
        // px at density 2.625 is 411.4, passed as 411.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (width / density));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shares the image through the chooser, or straight to packageName when it is given.
     */
    public static void shareImage(Activity activity, Uri uri, String packageName) {
        // A null uri does nothing, not even a toast.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read a content uri that it has no access to on its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (packageName != null) {
                intent.setPackage(packageName);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
            }
        } catch (ActivityNotFoundException e) {
            // Thrown when packageName is not installed or has no activity for image sends; it is
            // reported as a toast instead of being propagated.
            showToast(activity, "App not found");
        }
    }

    /**
     * Bytes as gigabytes with two decimals, e.g. 1610612736 gives "1.50".
     */
    public static String formatGb(long bytes) {
        // Locale.US keeps the decimal separator a dot whatever the device language; the division
        // is by 2^30 in float.
        return String.format(Locale.US, "%.2f", bytes / (1024f * 1024f * 1024f));
    }

    /**
     * False while an ad is due, that is while ads are on and the network is up.
     */
    public static boolean canOpenDirectly(Activity activity) {
        // True when ads are switched off or the device is offline, so the caller can open at once;
        // it reads the static HomeActivity.adsDisabled flag.
        return HomeActivity.adsDisabled || !isNetworkAvailable(activity);
    }

    public static void showToast(int res, Context context) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(int res, Context context) {
        // Only forwards to showToast(int, Context).
        showToast(res, context);
    }

    /**
     * Whether storage access is granted: all-files access from Android 11, the storage permission
     * before. With a request code other than -1, a missing grant is asked for, and the answer
     * reaches the activity's onActivityResult (the all-files screen) or onRequestPermissionsResult
     * with that code.
     */
    public static boolean checkPermission(Activity activity, int requestCode) {
        // From Android 11 only the all-files access flag counts; the runtime permissions are not
        // checked there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean granted = Environment.isExternalStorageManager();
            // A request code of -1 means check only, with no prompt.
            if (!granted && requestCode != -1) {
                // Opens the system screen for this package's all-files access; the result arrives
                // in onActivityResult, and the caller must call again to learn the new state.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())), requestCode);
            }
            return granted;
        }
        // Before Android 11 only the write permission decides the result.
        boolean granted = ContextCompat.checkSelfPermission(activity, STORAGE[0]) == PackageManager.PERMISSION_GRANTED;
        if (!granted && requestCode != -1) {
            ActivityCompat.requestPermissions(activity, STORAGE, requestCode);
        }
        return granted;
    }

    private static File getBackupFile() {
        // Fixed path under the external storage root, shared by createBackup and restoreBackup.
        return new File(Environment.getExternalStorageDirectory(), "Launcher Backup/backup.json");
    }

    /**
     * Writes the settings and the desktop items to the backup file.
     */
    public static void createBackup(Activity activity) {
        try {
            JSONObject backup = new JSONObject();
            // getAll returns every stored value and the JSONObject keeps its type; string sets
            // become arrays, which restorePreferences turns back into sets.
            backup.put("settings", new JSONObject(PreferenceManager.getDefaultSharedPreferences(activity).getAll()));
            backup.put("app", new JSONObject(activity.getSharedPreferences("app", Context.MODE_PRIVATE).getAll()));
            JSONArray desktop = new JSONArray();
            // Walks pages 0 to PAGES - 1 and tags each item with its page, so restoreBackup can
            // put it back on the same page.
            for (int page = 0; page < DesktopDatabase.PAGES; page++) {
                for (DesktopItem item : HomeActivity.database.getItems(page)) {
                    desktop.put(new JSONObject().put("page", page).put("type", item.type).put("spanX", item.spanX)
                            .put("spanY", item.spanY).put("cellX", item.cellX).put("cellY", item.cellY)
                            .put("itemFlag", item.itemFlag).put("title", item.title).put("path", item.path));
                }
            }
            backup.put("desktop", desktop);
            File file = getBackupFile();
            // Creates the "Launcher Backup" folder if it is absent; an existing backup file is
            // overwritten.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(backup.toString().getBytes(StandardCharsets.UTF_8));
            }
            showToast(R.string.toast_backup_success, activity);
        } catch (Exception e) {
            // Any failure, from JSON building to a missing permission or full storage, ends here
            // with the error toast.
            e.printStackTrace();
            showToast(R.string.toast_backup_error, activity);
        }
    }

    /**
     * Puts the settings and desktop items of the backup file back in place of the current ones.
     */
    public static void restoreBackup(Activity activity) {
        try {
            File file = getBackupFile();
            // The whole file is read into one array sized by its length; a missing file makes the
            // stream constructor throw into the catch.
            byte[] bytes = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                in.read(bytes);
            }
            JSONObject backup = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            // Both preference files are replaced before the desktop is touched. A backup without
            // the desktop array still changes the settings, then stops at getJSONArray and leaves
            // the current desktop in place.
            restorePreferences(PreferenceManager.getDefaultSharedPreferences(activity), backup.getJSONObject("settings"));
            restorePreferences(activity.getSharedPreferences("app", Context.MODE_PRIVATE), backup.getJSONObject("app"));
            JSONArray desktop = backup.getJSONArray("desktop");
            // Every stored item is cleared before the backed-up ones are added, so the desktop
            // ends up holding the backup's rows; a row missing an integer key throws midway and
            // keeps only the rows added before it.
            HomeActivity.database.clear();
            for (int i = 0; i < desktop.length(); i++) {
                JSONObject row = desktop.getJSONObject(i);
                DesktopItem item = new DesktopItem();
                item.type = row.getInt("type");
                item.spanX = row.getInt("spanX");
                item.spanY = row.getInt("spanY");
                item.cellX = row.getInt("cellX");
                item.cellY = row.getInt("cellY");
                item.itemFlag = row.getInt("itemFlag");
                // A missing title or path becomes null instead of throwing.
                item.title = row.optString("title", null);
                item.path = row.optString("path", null);
                // Each item goes back to the page it was saved from.
                HomeActivity.database.addItem(item, row.getInt("page"), 2);
            }
            showToast(R.string.toast_restore_success, activity);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.toast_backup_error, activity);
        }
    }

    private static void restorePreferences(SharedPreferences preferences, JSONObject values) throws Exception {
        // clear() on the editor is applied before the puts, so once apply runs every key that is
        // absent from the backup is gone.
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = values.get(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                // The JSON parser gives Integer for whole numbers that fit an int and Long for
                // larger ones, so 3000000000 takes this branch; a Double also lands here, and
                // longValue truncates it.
                editor.putLong(key, ((Number) value).longValue());
            } else if (value instanceof JSONArray) {
                // Arrays are taken as string sets, matching how createBackup wrote them.
                Set<String> set = new HashSet<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    set.add(((JSONArray) value).getString(i));
                }
                editor.putStringSet(key, set);
            } else {
                // Everything else, strings included, is stored through toString.
                editor.putString(key, value.toString());
            }
        }
        // apply writes to disk in the background, but readers in this process see the new values
        // at once.
        editor.apply();
    }

    public static void scanFolder(Context context, File folder) {
        // Scans the given path itself, exactly as scanFile does.
        scanFile(context, folder);
    }

    public static void scanFile(Context context, File file) {
        // Passes no mime types and no completion callback; the scan runs asynchronously.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    private static boolean hasExtension(File file, String[] extensions) {
        // Lower-cased with Locale.US so "PHOTO.JPG" matches; the dot is required, so a file named
        // just "png" does not match.
        String name = file.getName().toLowerCase(Locale.US);
        for (String extension : extensions) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImage(File file) {
        // isFile excludes folders, e.g. a directory called "album.jpg".
        return file.isFile() && hasExtension(file, IMAGES);
    }

    public static boolean isVideo(Context context, File file) {
        return file.isFile() && hasExtension(file, VIDEOS);
    }

    public static boolean isAudio(Context context, File file) {
        return file.isFile() && hasExtension(file, AUDIO);
    }

    public static boolean isLocked(File file) {
        // Any file this process cannot read counts as locked.
        return !file.canRead();
    }

    public static File getAudioDirectory() {
        return new File("/sdcard/" + Environment.DIRECTORY_MUSIC);
    }
}
