package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's banner listener (the SDK is not served here): AdView calls it after a
 * load.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
