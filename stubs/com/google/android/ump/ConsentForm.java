package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's form (the SDK is not served here).
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener dismissedListener);
}
