package com.google.android.ump;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the consent SDK's status holder (the SDK is not served here): REQUIRED until the
 * form is dismissed, then OBTAINED.
 */
public final class ConsentInformation {
    private final SharedPreferences preferences;

    public static final class ConsentStatus {
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        // This defaults to REQUIRED. The consent SDK reports UNKNOWN before any info update.
        return preferences.getInt("status", ConsentStatus.REQUIRED);
    }

    void obtain() {
        preferences.edit().putInt("status", ConsentStatus.OBTAINED).apply();
    }
}
