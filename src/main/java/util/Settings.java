/*
 * Wraps the default preferences of AppObject.instance behind one eagerly created instance and
 * turns string resource ids into preference keys.
 */
package util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.style.launcher.android13.R;
import com.welrovan.android13.AppObject;

/**
 * Reads the settings screen's values from the app's default preferences.
 */
public final class Settings {
    private static final Settings INSTANCE = new Settings();

    private Settings() {
    }

    public static Settings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        // Looked up on every call, so AppObject.instance must be set before any getter runs.
        return PreferenceManager.getDefaultSharedPreferences(AppObject.instance);
    }

    /**
     * "0" light, "1" dark, anything else black.
     */
    public String getThemeMode() {
        // An unset theme reads as light.
        return getString(R.string.pref_key__theme, "0");
    }

    public String getString(int keyRes, String def) {
        return preferences().getString(AppObject.instance.getString(keyRes), def);
    }
}
