/*
 * Robolectric tests that build HomeActivity and check what it shows. They cover desktop shortcuts
 * read from DesktopDatabase, the start menu list and its buttons, the app drawer filtered by
 * HideAppsActivity choices, the minibar editor's effect on the start menu, and the work startup
 * sets going: consent, ads, billing and the notification access prompt. installApp registers
 * launchable entries with the package manager shadow, so the drawer and the hide list have apps to
 * show. startHome is package-visible and static, and AdsTest reuses it.
 */
package com.welrovan.android13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.style.launcher.android13.R;
import com.welrovan.android13.activity.HideAppsActivity;
import com.welrovan.android13.activity.HomeActivity;
import com.welrovan.android13.activity.MinibarEditActivity;
import com.welrovan.android13.activity.SettingsActivity;
import com.welrovan.android13.activity.WallpapersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import model.DesktopItem;

/**
 * The home screen as the app puts it together: desktop, start menu, drawer, hide-apps and minibar
 * editors, and what the startup task sets going.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * installApp registers each entry against this intent, so the apps it adds are among those
     * matched as launchable.
     */
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    /**
     * MobileAds.initialized is cleared as well, so the startup test sees it set by this test's own
     * start.
     */
    @Before
    public void resetStatics() {
        HomeActivity.consentGathered = false;
        HomeActivity.adsDisabled = false;
        MobileAds.initialized = false;
    }

    /**
     * Runs the full create-start-resume setup and then drains the main looper. Work posted during
     * creation has therefore run before callers inspect the screen.
     */
    static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * The package is set on both activityInfo and its applicationInfo. The component class is the
     * package plus .Main, which the drawer test reads back after a launch. nonLocalizedLabel gives
     * the label without any resource lookup.
     */
    private void installApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    /**
     * Asks the adapter to build each row rather than reading laid-out children, so this works on a
     * ListView or a GridView that has had no layout pass. Rows that are not TextViews are skipped,
     * and -1 means no label matched.
     */
    private static int indexOf(AdapterView<?> list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView && label.equals(((TextView) row).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void savedShortcutComesBackAndOpensItsFolder() {
        // A shortcut saved to the database before the activity starts is expected to come back as
        // the first child of the current desktop page.
        DesktopItem item = new DesktopItem();
        item.type = 5;
        item.cellX = 2;
        item.cellY = 1;
        item.title = "Work";
        item.path = "/sdcard/Work";
        new DesktopDatabase(RuntimeEnvironment.getApplication()).addItem(item, 0, 2);

        HomeActivity home = startHome();
        TextView shortcut = (TextView) home.getDesktop().getCurrentPage().getChildAt(0);
        assertEquals("Work", shortcut.getText().toString());
        // The saved cell (2, 1) must count as taken, so findFreeCell must not return it.
        assertFalse(home.getDesktop().getCurrentPage().findFreeCell().equals(2, 1));
        // Clicking passes the stored path to the file manager fragment and makes its container
        // visible.
        shortcut.performClick();
        assertEquals("/sdcard/Work", home.fileManagerFragment.getArguments().getString("path"));
        assertEquals(View.VISIBLE, home.getFileManagerContainer().getVisibility());
    }

    @Test
    public void startButtonTogglesTheStartMenuWhoseEntriesOpenScreens() {
        HomeActivity home = startHome();
        HomeActivity.consentGathered = false;
        View start = home.findViewById(R.id.start_button);
        start.performClick();
        assertEquals(View.VISIBLE, home.getOverlayView().getVisibility());
        // The home fragment's root view is the start menu list, and three entries are expected
        // before any minibar edit.
        ListView minibar = (ListView) home.getHomeFragment().getView();
        assertEquals(3, minibar.getAdapter().getCount());
        // Entry 1 closes the menu and starts WallpapersActivity. The settings button then starts
        // SettingsActivity without going through the menu.
        minibar.performItemClick(null, 1, 1);
        assertEquals(View.GONE, home.getOverlayView().getVisibility());
        assertEquals(WallpapersActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        start.performClick();
        // The menu is reopened first; entry 0 opens the file manager with the name Home.
        minibar.performItemClick(null, 0, 0);
        assertEquals("Home", home.fileManagerFragment.getArguments().getString("name"));
    }

    @Test
    public void hiddenAppsLeaveTheDrawerUntilUnchecked() {
        installApp("com.example.mail", "Mail");
        installApp("com.example.maps", "Maps");
        // The hide list sits somewhere inside the view pager, so findList searches for it.
        // Checking Maps there happens before the home screen exists.
        ActivityController<HideAppsActivity> hideApps = Robolectric.buildActivity(HideAppsActivity.class).setup();
        ListView apps = findList(hideApps.get().findViewById(R.id.viewpager));
        int maps = indexOf(apps, "Maps");
        apps.performItemClick(null, maps, maps);
        assertTrue(apps.isItemChecked(maps));

        // The drawer is built after the choice is made, so Maps is left out while Mail stays and
        // launches its own .Main component.
        HomeActivity home = startHome();
        GridView drawer = (GridView) home.getDrawerFragment().getView();
        assertTrue(indexOf(drawer, "Mail") >= 0);
        assertEquals(-1, indexOf(drawer, "Maps"));
        drawer.performItemClick(null, indexOf(drawer, "Mail"), 0);
        assertEquals("com.example.mail.Main", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Unchecking Maps and rebuilding with refreshDrawer brings it back. The same drawer view
        // is searched again.
        apps.performItemClick(null, maps, maps);
        home.getDrawerFragment().refreshDrawer();
        assertTrue(indexOf(drawer, "Maps") >= 0);
    }

    /**
     * Depth-first search that returns the first ListView at or under view, checking a parent
     * before its children, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void minibarEditorChoicesShowInTheStartMenu() {
        ActivityController<MinibarEditActivity> editor = Robolectric.buildActivity(MinibarEditActivity.class).setup();
        RecyclerView list = editor.get().findViewById(R.id.recyclerView);
        // A RecyclerView creates no child rows until it is measured and laid out. This manual 1000
        // by 1000 pass makes the second row exist before its checkbox is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb)).performClick();
        // Pausing the editor is expected to store the choice: the home screen built next shows 2
        // start menu entries instead of 3.
        editor.pause();
        HomeActivity home = startHome();
        ListView minibar = (ListView) home.getHomeFragment().getView();
        assertEquals(2, minibar.getAdapter().getCount());

        // The editor is resumed to toggle its enable switch and paused again to store it. After
        // refreshPage reloads the list, the start menu is expected to be empty.
        editor.resume();
        editor.get().findViewById(R.id.enableSwitch).performClick();
        editor.pause();
        home.getHomeFragment().refreshPage();
        assertEquals(0, minibar.getAdapter().getCount());
    }

    @Test
    public void startupGathersConsentStartsAdsAndReadsPurchases() {
        // Startup is expected to gather consent with status OBTAINED, initialise MobileAds and
        // leave ads enabled.
        HomeActivity home = startHome();
        assertTrue(HomeActivity.consentGathered);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, home.consentInformation.getConsentStatus());
        assertTrue(MobileAds.initialized);
        assertFalse(HomeActivity.adsDisabled);

        // A successful update carrying one purchase turns ads off and stores the flag in
        // preferences. A non-zero response code leaves the flag alone. A successful update with no
        // purchases turns ads back on.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
        home.billingHelper.onPurchasesUpdated(ok, Collections.singletonList(new Purchase("{}", "")));
        assertTrue(HomeActivity.adsDisabled);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("adsDisabled", false));
        home.billingHelper.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).build(), Collections.emptyList());
        assertTrue(HomeActivity.adsDisabled);
        home.billingHelper.onPurchasesUpdated(ok, Collections.emptyList());
        assertFalse(HomeActivity.adsDisabled);
    }

    @Test
    public void missingNotificationAccessIsAskedFor() {
        // Startup is expected to show a dialog asking for notification access. Its positive button
        // shows the permission toast and opens the notification listener settings screen.
        Activity home = startHome();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.toast_notification_permission_required), ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
    }
}
