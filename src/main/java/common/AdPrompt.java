/*
 * Counts calls in a persisted counter. When the count reaches n it resets to zero and shows an
 * interstitial through the application's AdHelper.
 */
package common;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.welrovan.android13.AppObject;

import util.SessionUtils;

/**
 * Counts the user's actions and shows an ad at every n-th.
 */
public final class AdPrompt {
    private AdPrompt() {
    }

    public static void show(int n, Activity activity) {
        int count = PreferenceManager.getDefaultSharedPreferences(activity).getInt("actionCount", 0) + 1;
        // With n = 3, the first two calls save 1 and 2, and the third saves 0 and shows an ad. An
        // n of 1 or less shows an ad on every call.
        if (count >= n) {
            SessionUtils.saveActionCount(0, activity);
            ((AppObject) activity.getApplication()).adHelper.showAd(activity);
        } else {
            SessionUtils.saveActionCount(count, activity);
        }
    }
}
