/*
 * Drives the launcher's main screen and holds process-wide state in static fields that other
 * classes read: the latest instance, the desktop database, the ad counter, and the ad and consent
 * flags. onCreate restores the ad values from default shared preferences, fills the desktop from
 * the database and wires the start and settings buttons. It then posts HomeTaskRunner to the
 * desktop. Menu entries go through openEntry into runAfterAd, which parks the chosen action in
 * pendingAction until continueAfterAd runs it.
 */
package com.welrovan.android13.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.style.launcher.android13.R;
import com.welrovan.android13.DesktopDatabase;
import com.welrovan.android13.fragment.DrawerFragment;
import com.welrovan.android13.fragment.HomeFragment;
import com.welrovan.android13.widget.Desktop;

import alerts.AlertDialogs;
import app.launcher.ui.AdRefreshListener;
import app.launcher.ui.BillingPurchaseListener;
import app.launcher.ui.BillingRefreshListener;
import app.launcher.ui.ConsentFormTask;
import app.launcher.ui.HomeTaskRunner;
import app.launcher.ui.InterstitialLoadCallback;
import app.launcher.ui.NotificationPermissionCallback;
import app.launcher.ui.ShowInterstitialTask;
import billing.BillingHelper;
import filemanager.ExplorerView;

/**
 * The launcher's home screen: the desktop, the taskbar's start button with its start menu (the
 * minibar entries and the app drawer), and the file manager window. After the first layout it
 * gathers consent, connects billing and asks for notification access. Screens opened from the
 * start menu wait for the due interstitial first.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Each onCreate overwrites these with the newest activity and a new database helper.
     */
    public static HomeActivity instance;
    public static DesktopDatabase database;
    public static int adShowCount;
    public static boolean adsDisabled;
    /**
     * Set outside this class. While it is false, runAfterAd skips ads entirely.
     */
    public static boolean consentGathered;
    public ExplorerView fileManagerFragment;
    public boolean isMaximized;
    public ConsentInformation consentInformation;
    public BillingHelper billingHelper;
    public InterstitialAd interstitialAd;
    public View adLoadingView;
    public long adLoadTime;
    /**
     * Set before a load starts, so a second runAfterAd during the wait starts no new load. This
     * class never clears it.
     */
    public boolean adLoading;
    public CountDownTimer adTimeout;
    /**
     * Only the latest request is kept, because runAfterAd overwrites this field on every call.
     */
    private Runnable pendingAction;
    private Desktop desktop;
    private View overlayView;
    private RelativeLayout fileManagerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        database = new DesktopDatabase(this);
        // Both ad values survive restarts through default shared preferences. A fresh install
        // starts with ads on and a count of zero.
        adsDisabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("adsDisabled", false);
        adShowCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("adShowCount", 0);
        setContentView(R.layout.activity_home);
        desktop = findViewById(R.id.desktop);
        desktop.load(database);
        overlayView = findViewById(R.id.overlay);
        fileManagerContainer = findViewById(R.id.file_manager_container);
        adLoadingView = findViewById(R.id.ad_loading);
        // The start button toggles the start-menu overlay between visible and gone.
        findViewById(R.id.start_button).setOnClickListener(v -> overlayView.setVisibility(
                overlayView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // Settings goes through openEntry by its string title, the same path a minibar tap takes,
        // so it also waits for the due ad.
        findViewById(R.id.settings_button).setOnClickListener(v -> openEntry(getString(R.string.settings)));
        // Posting queues the startup work on the desktop's message queue instead of running it
        // inside onCreate.
        desktop.post(new HomeTaskRunner(this));
    }

    /**
     * Consent, then ads; billing; and the notification-access prompt while that access is off.
     */
    public void runStartupTask() {
        // Assigned before ConsentFormTask runs, so the field is already set for anything that
        // reads it through this activity.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        new ConsentFormTask(this).run();
        // BillingRefreshListener fills the products slot and AdRefreshListener the refresh slot.
        billingHelper = new BillingHelper(this, new BillingPurchaseListener(this), new BillingRefreshListener(this),
                new AdRefreshListener(this));
        // The prompt returns on every startup as long as this package is not among the enabled
        // notification listeners.
        if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
            AlertDialogs.showConfirm(this, getString(R.string.notification_access),
                    getString(R.string.toast_notification_permission_required), new NotificationPermissionCallback(this));
        }
    }

    public View getOverlayView() {
        return overlayView;
    }

    public RelativeLayout getFileManagerContainer() {
        return fileManagerContainer;
    }

    public Desktop getDesktop() {
        return desktop;
    }

    public HomeFragment getHomeFragment() {
        return (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.home_fragment);
    }

    public DrawerFragment getDrawerFragment() {
        return (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.drawer_fragment);
    }

    /**
     * Opens a start-menu entry, named by its title, once the due interstitial is over.
     */
    public void openEntry(String title) {
        overlayView.setVisibility(View.GONE);
        // Entries are matched against localized titles. An unknown title only closes the overlay.
        if (title.equals(getString(R.string.file_manager))) {
            // A null path here reopens an existing window instead of replacing it.
            runAfterAd(() -> openFileManager(getString(R.string.home), null));
        } else if (title.equals(getString(R.string.wallpapers))) {
            runAfterAd(() -> startActivity(new Intent(this, WallpapersActivity.class)));
        } else if (title.equals(getString(R.string.settings))) {
            runAfterAd(() -> startActivity(new Intent(this, SettingsActivity.class)));
        }
    }

    /**
     * Shows the file manager window. A minimised window comes back as it was; a path opens a new
     * window at that folder.
     */
    public void openFileManager(String name, String path) {
        // For example, a desktop folder shortcut passes its path and always gets a new window. The
        // Home entry passes null and brings back the existing one.
        if (fileManagerFragment == null || path != null) {
            Bundle arguments = new Bundle();
            arguments.putString("name", name);
            arguments.putString("path", path);
            fileManagerFragment = new ExplorerView();
            fileManagerFragment.setArguments(arguments);
            // Uses the framework fragment manager, not the support one that holds the start-menu
            // fragments.
            getFragmentManager().beginTransaction().replace(R.id.file_manager_container, fileManagerFragment).commit();
        }
        fileManagerContainer.setVisibility(View.VISIBLE);
    }

    public void hideFileManager() {
        fileManagerContainer.setVisibility(View.GONE);
    }

    /**
     * Runs action at once while ads are off or consent is missing. Otherwise adLoadingView waits
     * for the loaded interstitial, or for a load that ends or times out after five seconds.
     */
    public void runAfterAd(Runnable action) {
        // Stored first, so every branch below, the immediate one included, runs it through
        // continueAfterAd.
        pendingAction = action;
        if (adsDisabled || !consentGathered) {
            continueAfterAd();
            return;
        }
        adLoadingView.setVisibility(View.VISIBLE);
        // An interstitial already loaded is shown from the loading view's queue instead of loading
        // a new one.
        if (interstitialAd != null) {
            adLoadingView.post(new ShowInterstitialTask(this));
            return;
        }
        // A single five-second interval with an empty tick. When it ends it hides the spinner and
        // calls continueAfterAd, which does nothing if the ad path already took the action.
        adTimeout = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                adLoadingView.setVisibility(View.GONE);
                continueAfterAd();
            }
        }.start();
        // A second call during the wait starts no new load but still starts its own timer.
        if (!adLoading) {
            adLoading = true;
            InterstitialAd.load(this, getString(R.string.interstitial_unit_id), new AdRequest.Builder().build(),
                    new InterstitialLoadCallback(this));
        }
    }

    /**
     * pendingAction is cleared before the action runs, so it runs at most once even when both the
     * ad path and the timeout reach here.
     */
    public void continueAfterAd() {
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }

    /**
     * Any purchase passed in turns ads off. Its contents are not checked here.
     */
    public void handlePurchase(Purchase purchase) {
        setAdsDisabled(true);
    }

    public void onNoPurchases() {
        setAdsDisabled(false);
    }

    /**
     * Updates the static flag for this process and persists it so the next onCreate restores it.
     */
    private void setAdsDisabled(boolean disabled) {
        adsDisabled = disabled;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("adsDisabled", disabled).apply();
    }
}
