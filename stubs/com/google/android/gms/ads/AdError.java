package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's error that a full-screen callback receives (the SDK is not served
 * here).
 */
public class AdError {
}
