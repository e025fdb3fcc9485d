package settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.style.launcher.android13.R;
import com.welrovan.android13.activity.SettingsActivity;

import alerts.AlertDialogs;
import util.FileUtils;
import utils.BackupCallback;
import utils.RestoreCallback;

/**
 * The settings screen. Hide apps, Minibar and Wallpapers open their screens through the
 * preferences' intents; Backup and Restore confirm once storage access is granted, or ask for it
 * with request code 16 or 17; Appearance opens its sub-screen through its fragment attribute.
 */
public final class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // The cast holds only while this fragment sits in SettingsActivity, which the backup and
        // restore callbacks take.
        SettingsActivity activity = (SettingsActivity) requireActivity();
        // Codes 16 and 17 keep the backup and restore permission requests apart.
        if ("backup".equals(preference.getKey()) && FileUtils.checkPermission(activity, 16)) {
            AlertDialogs.showConfirm(activity, getString(R.string.pref_title__backup),
                    getString(R.string.pref_dialog__backup), new BackupCallback(activity));
        } else if ("restore".equals(preference.getKey()) && FileUtils.checkPermission(activity, 17)) {
            AlertDialogs.showConfirm(activity, getString(R.string.pref_title__restore),
                    getString(R.string.pref_dialog__restore), new RestoreCallback(activity));
        }
        // Returning super's result lets preferences with an intent or a fragment open them as
        // usual.
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Theme mode and language; a change recreates the screen so that it shows at once.
     */
    public static final class AppearanceFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.preferences_appearance);
            Preference.OnPreferenceChangeListener recreate = (preference, value) -> {
                // Posted so recreate runs after the listener returns true and the new value has
                // been saved.
                getListView().post(() -> requireActivity().recreate());
                return true;
            };
            // Both keys must exist in preferences_appearance, since findPreference returns null
            // otherwise.
            findPreference(getString(R.string.pref_key__theme)).setOnPreferenceChangeListener(recreate);
            findPreference(getString(R.string.pref_key__language)).setOnPreferenceChangeListener(recreate);
        }
    }
}
