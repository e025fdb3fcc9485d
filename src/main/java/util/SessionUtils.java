package util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The ad period's values in the default preferences: its start time "setTime", the ads shown in
 * it and the actions counted towards the next prompt.
 */
public final class SessionUtils {
    private SessionUtils() {
    }

    public static String getSetTime(Context context) {
        // "" until set; elapsedSince then gives 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("setTime", "");
    }

    public static void saveAdShowCount(int count, Context context) {
        // apply writes later, but reads of these preferences see the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("adShowCount", count).apply();
    }

    public static void saveActionCount(int count, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("actionCount", count).apply();
    }
}
