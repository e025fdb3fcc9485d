/*
 * Runnable that shows HomeActivity's interstitial ad if one is held. The field is null before a
 * load succeeds and after the ad has shown or failed, and in those cases nothing happens.
 */
package app.launcher.ui;

import com.welrovan.android13.activity.HomeActivity;

public final class ShowInterstitialTask implements Runnable {
    public final HomeActivity activity;

    public ShowInterstitialTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(activity.interstitialAd != null) {
            activity.interstitialAd.show(activity);
        }
    }
}
