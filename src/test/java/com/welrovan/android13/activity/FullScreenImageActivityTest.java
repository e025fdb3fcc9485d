/*
 * Robolectric tests of FullScreenImageActivity, opened with an image name and a drawable. They
 * cover saving to the gallery, setting the image as wallpaper through a chooser, the failure path
 * for a name without a dot or with no bitmap, sharing, and back. open sets the ad flag, builds the
 * activity and waits until its bitmap is loaded, because the bitmap appears only after real time
 * and looper turns pass. await is the shared poll for that wait and for the save toast.
 */
package com.welrovan.android13.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.style.launcher.android13.R;

import app.launcher.ui.WallpaperSaver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import util.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullScreenImageActivityTest {
    /**
     * Polls up to 500 times, with a 10 ms sleep and a main-looper drain between tries, so it waits
     * about 5 s. It then asserts the condition, so a timeout ends as a test failure rather than a
     * hang.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static FullScreenImageActivity open(String name, boolean adsDisabled) throws InterruptedException {
        // The ad flag is set before the activity is built, so the activity sees it from creation.
        HomeActivity.adsDisabled = adsDisabled;
        Intent intent = new Intent().putExtra("image_name", name).putExtra("resource_id", R.drawable.wallpaper_blue);
        FullScreenImageActivity activity = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        await(() -> activity.bitmap != null);
        return activity;
    }

    @Test
    public void saveWritesAJpegToTheGalleryAndCountsTheAction() throws Exception {
        FullScreenImageActivity activity = open("wallpaper_blue.png", false);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The shadow resolver hands this in-memory stream to whoever opens the row URI ending in
        // 1. That is the URI of its first insert, so the saved bytes can be read back.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), written);
        activity.findViewById(R.id.fab_save).performClick();
        // Saving finishes after the click returns, so the test waits for the toast before reading
        // the insert.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wallpaper saved to gallery", ShadowToast.getTextOfLatestToast());
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("wallpaper_blue.png", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures/Launcher 13", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        byte[] jpeg = written.toByteArray();
        // The first two bytes must be the JPEG start marker. Masking with 0xFF stops Java's signed
        // bytes from sign-extending: bytes FF and D8 combine as 0xFF << 8 | 0xD8 = 0xFFD8.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        // One save counts as one action in preferences.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("actionCount", 0));
    }

    @Test
    public void setWallpaperWritesTheFileAndToastsOnlyOnSuccess() throws Exception {
        FullScreenImageActivity activity = open("wallpaper_blue.png", true);
        // Setting the wallpaper writes the bitmap to files/Wallpapers/dummy.png. It then starts a
        // chooser for result, with request code 12, that wraps an ATTACH_DATA intent for the
        // FileProvider URI of that file.
        activity.findViewById(R.id.fab_set_wallpaper).performClick();
        assertTrue(new File(activity.getFilesDir(), "Wallpapers/dummy.png").length() > 0);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12, chooser.requestCode);
        assertEquals("Set as:", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // FileProvider keeps its paths across tests, each with its own data folder: match the end
        assertEquals("com.style.launcher.android13.provider", attach.getData().getAuthority());
        assertTrue(attach.getData().getPath().endsWith("/files/Wallpapers/dummy.png"));
        // A cancelled result gives no toast; only RESULT_OK delivered for the chooser gives the
        // success toast.
        activity.onActivityResult(12, Activity.RESULT_CANCELED, null);
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("Wallpaper applied successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNameWithoutADotOrNoBitmapSavesAndSetsNothing() throws Exception {
        // With a name that has no dot, the activity toasts an error, finishes and never sets uri.
        FullScreenImageActivity activity = open("wallpaper", true);
        activity.findViewById(R.id.fab_set_wallpaper).performClick();
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(activity.uri);
        // With the bitmap cleared, neither the button nor WallpaperSaver starts an activity,
        // inserts a row or toasts. The toast log is reset first, so the earlier error toast does
        // not count.
        activity.bitmap = null;
        ShadowToast.reset();
        activity.findViewById(R.id.fab_set_wallpaper).performClick();
        new WallpaperSaver(activity).run();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void sharingShowsTheDueAdAndBackResetsTheAdState() throws Exception {
        FullScreenImageActivity activity = open("wallpaper_blue.png", false);
        // With 2 actions already stored, the share is expected to bring an ad, but only once the
        // looper runs.
        SessionUtils.saveActionCount(2, activity);
        assertFalse(activity.appObject.adHelper.adShown);
        activity.findViewById(R.id.fab_share).performClick();
        // The general share goes through a chooser whose inner SEND intent carries the activity's
        // uri as its stream.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.appObject.adHelper.adShown);
        // A targeted share goes straight to its package once that package is installed. The other
        // target's package is not installed, so nothing starts and App not found is toasted.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        activity.findViewById(R.id.fab_whatsapp_share).performClick();
        send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(activity.uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.fab_instagram_share).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("App not found", ShadowToast.getTextOfLatestToast());
        // Back sets RESULT_OK, zeroes the stored action count, clears adShown and finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of -1 makes the assert fail if the key were removed rather than set to 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("actionCount", -1));
        assertFalse(activity.appObject.adHelper.adShown);
        assertTrue(activity.isFinishing());
    }
}
