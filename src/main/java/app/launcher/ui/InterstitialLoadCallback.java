/*
 * Handles the result of loading an interstitial ad for HomeActivity and updates the activity's ad
 * fields. When the loading view is visible, a loaded ad is shown at once after adTimeout is
 * cancelled, and a failed load hides the view and calls continueAfterAd. Otherwise the outcome is
 * only recorded.
 */
package app.launcher.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welrovan.android13.activity.HomeActivity;

import java.util.Date;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final HomeActivity activity;

    public InterstitialLoadCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // Load time in milliseconds since the epoch.
        activity.adLoadTime = new Date().getTime();
        activity.adLoading = false;
        activity.interstitialAd = interstitialAd;
        // The full-screen callback is attached before any show call, so that dismissal and show
        // failures reach it.
        activity.interstitialAd.setFullScreenContentCallback(new AdFullScreenCallback(this));

        if(activity.adLoadingView.getVisibility() == View.VISIBLE) {
            activity.adTimeout.cancel();
            activity.interstitialAd.show(activity);
        }
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError adError) {
        activity.interstitialAd = null;
        activity.adLoading = false;
        if(activity.adLoadingView.getVisibility() == View.VISIBLE) {
            activity.adLoadingView.setVisibility(View.GONE);
            activity.continueAfterAd();
        }
    }
}
