/*
 * Robolectric tests of SettingsActivity. They cover the toolbar colour for each theme and the
 * relaunch of a screen lower in the stack after a theme change, the language preference and its
 * fallback, the entries that open other screens, and backup and restore behind all-files access.
 * open sets the ad flag, gives Robolectric an external volume and resets all-files access before
 * it builds, so every build starts from the same state. Preferences are written with commit, which
 * is synchronous, so they are stored before the next build reads them.
 */
package com.welrovan.android13.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.ads.AdView;
import com.style.launcher.android13.R;
import com.welrovan.android13.DesktopDatabase;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    private ActivityController<SettingsActivity> open(boolean adsDisabled) {
        HomeActivity.adsDisabled = adsDisabled;
        // Robolectric has no external volume for Environment.isExternalStorageManager(), and allows
        // every app op: all-files access starts as on a fresh install.
        ShadowEnvironment.addExternalDir("emulated");
        allFilesAccess(AppOpsManager.MODE_DEFAULT);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Drains the looper so the preference fragment is in place before tests look it up.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app op for this app's uid and package in the AppOpsManager
     * shadow.
     */
    private void allFilesAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /**
     * Expects the toolbar background to be a ColorDrawable and returns its ARGB colour int.
     */
    private static int toolbarColor(ActivityController<SettingsActivity> controller) {
        return ((ColorDrawable) controller.get().toolbar.getBackground()).getColor();
    }

    /**
     * Returns whichever fragment holds fragment_holder, so after a sub-screen opens it returns
     * that sub-screen.
     */
    private static PreferenceFragmentCompat screen(SettingsActivity activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /**
     * Drains the looper after the click so any screen change or dialog it posted is showing.
     */
    private static void click(SettingsActivity activity, String key) {
        screen(activity).findPreference(key).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toolbarFollowsTheThemeAndAChangeRestartsThemedScreens() {
        put("pref_key__theme", "1");
        // The first activity is paused and stopped, so it sits below the visible second one as an
        // older settings screen would.
        ActivityController<SettingsActivity> below = open(false).pause().stop();
        ActivityController<SettingsActivity> top = open(false);
        // Theme 1 gives the Dark_Background toolbar, and with ads enabled an AdView fills
        // adContainer.
        assertEquals(ContextCompat.getColor(app, R.color.Dark_Background), toolbarColor(top));
        assertTrue(((ViewGroup) top.get().findViewById(R.id.adContainer)).getChildAt(0) instanceof AdView);
        click(top.get(), "appearance");
        ListPreference theme = screen(top.get()).findPreference("pref_key__theme");
        // callChangeListener returning true means the change is accepted. setValue then stores it,
        // and after the looper runs the toolbar is -1, the ARGB int for opaque white.
        assertTrue(theme.callChangeListener("0"));
        theme.setValue("0");
        ShadowLooper.idleMainLooper();
        assertEquals(-1, toolbarColor(top));
        // When the stopped screen comes back, it is expected to relaunch SettingsActivity as a new
        // task that clears the old one.
        below.restart().resume();
        Intent restart = shadowOf(below.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        put("pref_key__theme", "2");
        // Theme 2 gives -16777216, which is 0xFF000000, opaque black.
        assertEquals(-16777216, toolbarColor(open(false)));
    }

    @Test
    public void languageSetsTheLocaleAndABadOneFallsBackToTheSystems() {
        // The stored pt_BR is expected to become Locale("pt", "BR") in both the activity's
        // configuration and Locale.getDefault(). An unparsable value such as x! leaves both at the
        // system locale.
        Locale system = Resources.getSystem().getConfiguration().locale;
        Locale brazil = new Locale("pt", "BR");
        put("pref_key__language", "pt_BR");
        assertEquals(brazil, open(true).get().getResources().getConfiguration().locale);
        assertEquals(brazil, Locale.getDefault());
        put("pref_key__language", "x!");
        assertEquals(system, open(true).get().getResources().getConfiguration().locale);
        assertEquals(system, Locale.getDefault());
    }

    @Test
    public void entriesOpenTheirScreens() {
        SettingsActivity activity = open(true).get();
        // With ads disabled, the ad container is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.adContainer).getVisibility());
        click(activity, "appearance");
        assertTrue(screen(activity) instanceof SettingsFragment.AppearanceFragment);
        // Back returns to the main list, where the remaining entries are clicked.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // keys and screens are parallel arrays: each key must start the class at the same index.
        String[] keys = {"hide_apps", "minibar", "wallpapers"};
        Class<?>[] screens = {HideAppsActivity.class, MinibarEditActivity.class, WallpapersActivity.class};
        for (int i = 0; i < keys.length; i++) {
            click(activity, keys[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backupAndRestoreNeedStorageAccessThenConfirm() {
        // No HomeActivity is built in this test, so its static database is set directly.
        HomeActivity.database = new DesktopDatabase(app);
        put("pref_key__theme", "1");
        SettingsActivity activity = open(true).get();
        // Without access, restore asks for the all-files settings screen with request code 17.
        // Returning cancelled while access is still missing gives the denied toast and no dialog.
        click(activity, "restore");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(17, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.requested_permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Backup asks with request code 16. Access is granted before the result arrives, so even a
        // cancelled result leads to the confirm dialog, and confirming writes backup.json under
        // Launcher Backup on external storage.
        click(activity, "backup");
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(16, request.requestCode);
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        confirm();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Launcher Backup/backup.json").length() > 0);
        assertEquals("Backup saved", ShadowToast.getTextOfLatestToast());
        // The theme is changed to 2 after the backup, so reading 1 after restore shows the value
        // came from the backup file.
        put("pref_key__theme", "2");
        click(activity, "restore");
        confirm();
        assertEquals("Backup restored", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs.getString("pref_key__theme", null));
    }
}
