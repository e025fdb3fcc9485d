package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.style.launcher.android13.R;
import com.welrovan.android13.activity.HomeActivity;

import util.SessionUtils;

/**
 * Loads and shows the app's interstitials. isShowingAd is true while one is on screen, adShown
 * once one has been shown.
 */
public final class AdHelper {
    public boolean isShowingAd;
    public boolean adShown;
    private Activity activity;

    /**
     * Shows an interstitial over activity and counts it in the ad period.
     */
    public void showAd(Activity activity) {
        show(activity, true);
    }

    /**
     * Shows an interstitial on return to the foreground, outside the period's count.
     */
    public void showAdOnForeground(Activity activity) {
        show(activity, false);
    }

    /**
     * Forgets the screen, so an ad that loads after it is gone is not shown.
     */
    public void destroy() {
        activity = null;
    }

    /**
     * counted decides whether a shown ad adds to HomeActivity.adShowCount. Nothing is requested
     * while an ad is on screen, ads are off or there is no screen.
     */
    private void show(Activity target, boolean counted) {
        if (target == null || isShowingAd || HomeActivity.adsDisabled) {
            return;
        }
        // Remembered so that onAdLoaded can tell whether a later show or destroy has replaced this
        // screen while the load ran.
        activity = target;
        InterstitialAd.load(target, target.getString(R.string.interstitial_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // A loaded ad is dropped when the screen changed or another ad went on
                        // screen during the load.
                        if (activity != target || isShowingAd) {
                            return;
                        }
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Both flags change only once the ad is really on screen, so a
                                // load that never shows leaves them as they were.
                                isShowingAd = true;
                                adShown = true;
                                if (counted) {
                                    HomeActivity.adShowCount++;
                                    SessionUtils.saveAdShowCount(HomeActivity.adShowCount, target);
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                isShowingAd = false;
                            }
                        });
                        interstitialAd.show(target);
                    }
                });
    }
}
