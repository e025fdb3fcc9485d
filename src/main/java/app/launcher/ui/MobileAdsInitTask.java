/*
 * Runnable that initializes the Mobile Ads SDK with the activity as its context. ConsentFormTask
 * posts it to the UI thread once consent is settled.
 */
package app.launcher.ui;

import com.google.android.gms.ads.MobileAds;
import com.welrovan.android13.activity.HomeActivity;

public final class MobileAdsInitTask implements Runnable {
    public final HomeActivity activity;

    public MobileAdsInitTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MobileAds.initialize(activity);
    }
}
