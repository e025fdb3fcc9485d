package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's full-screen callback (the SDK is not served here).
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
