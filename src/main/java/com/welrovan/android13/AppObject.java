/*
 * Application object that exposes a static instance and tracks the activity most recently started
 * while no ad is showing. It decides when the shared ad helper shows ads. onCreate registers it
 * for activity callbacks and process lifecycle events, and also creates the ad helper, so the
 * helper is null before then. showAdIfDue throttles ads within a time window, using a saved
 * timestamp and HomeActivity's static show count. onMoveToForeground shows an ad when the process
 * returns to the foreground over selected screens.
 */
package com.welrovan.android13;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.welrovan.android13.activity.FullScreenImageActivity;
import com.welrovan.android13.activity.HomeActivity;

import ads.AdHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import util.FileUtils;
import util.SessionUtils;

public class AppObject extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Assigned in onCreate and null until then.
     */
    public static AppObject instance;
    public AdHelper adHelper;
    /**
     * Stays null until the first activity starts, and is updated only while no ad is showing, so
     * activities started during an ad are not recorded.
     */
    public Activity currentActivity;

    public final void showAdIfDue() {
        long elapsedTime = FileUtils.elapsedSince(SessionUtils.getSetTime(this));
        boolean isEmpty = SessionUtils.getSetTime(this).isEmpty();
        // Starts a new period when no time is stored or the stored one is too old
        if (isEmpty || elapsedTime > 60) {
            // Formatted in the default locale and time zone, then stored under "setTime" in the
            // default shared preferences; apply writes it asynchronously.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            edit.putString("setTime", now);
            edit.apply();
            // Both the static count and its saved copy are zeroed, so the new period starts with
            // no ads counted.
            HomeActivity.adShowCount = 0;
            SessionUtils.saveAdShowCount(0, this);
        }
        // With elapsedTime 30 and adShowCount 1 an ad shows; with 30 and 2 it does not; with 61 it
        // always shows. When no time was stored, the count has just been reset to 0, so an ad
        // shows whatever elapsedTime is.
        if ((elapsedTime <= 60 && HomeActivity.adShowCount < 2) || elapsedTime > 60) {
            adHelper.showAd(this.currentActivity);
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Called after super.attachBaseContext so the secondary dex files are installed before
        // other app code runs.
        MultiDex.install(this);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(@NonNull Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(@NonNull Activity activity) {
        // While an ad is showing, newly started activities are ignored, so currentActivity keeps
        // pointing at the activity the ad was shown over.
        if (!adHelper.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(@NonNull Activity activity) {
    }

    @Override // android.app.Application
    public final void onCreate() {
        super.onCreate();
        // Set first, so code that reads AppObject.instance, such as HideAppsActivity.onDestroy,
        // finds it.
        instance = this;
        registerActivityLifecycleCallbacks(this);
        // This registration is what delivers ON_START to onMoveToForeground when the whole process
        // comes to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adHelper = new AdHelper();
    }

    /**
     * Shows an ad on return to the foreground only over FullScreenImageActivity, or over
     * HomeActivity while its overlay view is gone. Nothing is shown when ads are disabled
     * or one is already showing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Any Exception, such as one from a null overlay view or a failing helper call, is printed
        // and swallowed.
        try {
            if (HomeActivity.adsDisabled || adHelper.isShowingAd) {
                return;
            }
            Activity activity = this.currentActivity;
            if (activity instanceof FullScreenImageActivity) {
                adHelper.showAdOnForeground(this.currentActivity);
                return;
            }
            if (!(activity instanceof HomeActivity)) {
                return;
            }
            if (((HomeActivity) activity).getOverlayView().getVisibility() == View.GONE) {
                adHelper.showAdOnForeground(this.currentActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
