package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent SDK's entry point (the SDK is not served here). Consent is REQUIRED
 * until the form has been shown and OBTAINED once it is dismissed; the status is kept in the app's
 * "consent" preferences. A form load always succeeds on the next turn of the main looper.
 */
public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        final ConsentInformation information = getConsentInformation(context);
        new Handler(Looper.getMainLooper()).post(() -> successListener.onConsentFormLoadSuccess(
                (activity, dismissedListener) -> {
                    information.obtain();
                    dismissedListener.onConsentFormDismissed(null);
                }));
    }
}
