/*
 * Handles the full-screen phase of an interstitial ad shown for HomeActivity, reaching the
 * activity through the load callback that created it. Once the ad shows, the stored ad is cleared
 * and the loading view is hidden. A dismissal, or a failure to show, lets the activity continue
 * through continueAfterAd.
 */
package app.launcher.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdFullScreenCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback loadCallback;

    public AdFullScreenCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // The flow continues only on dismissal, not when the ad first appears.
        loadCallback.activity.continueAfterAd();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // As for a failed load, the ad is dropped and the waiting flow goes on without it.
        loadCallback.activity.interstitialAd = null;
        loadCallback.activity.adLoadingView.setVisibility(View.GONE);
        loadCallback.activity.continueAfterAd();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        loadCallback.activity.interstitialAd = null;
        loadCallback.activity.adLoadingView.setVisibility(View.GONE);
    }
}
