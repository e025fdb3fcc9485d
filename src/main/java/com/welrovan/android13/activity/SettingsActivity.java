/*
 * Hosts the settings screen: onCreate applies the saved language, themes the toolbar, places the
 * root SettingsFragment and may set up a banner ad. Nested preference screens open through
 * onPreferenceStartFragment, which swaps fragments in the same holder view and adds each one to
 * the back stack. Backup and restore return through onActivityResult and
 * onRequestPermissionsResult with request codes 16 and 17, and both lead to a confirmation dialog.
 * The callbacks use the activity field, which onCreate sets.
 */
package com.welrovan.android13.activity;

import locale.LocaleUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.style.launcher.android13.R;

import dialog.DialogHelper;

import app.launcher.ui.BaseThemedActivity;
import ui.SettingsAdListener;

import java.util.Locale;

import settings.SettingsFragment;

import utils.BackupCallback;
import util.FileUtils;
import utils.RestoreCallback;

import alerts.AlertDialogs;

public class SettingsActivity extends BaseThemedActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    /**
     * Stays null when ads are disabled, which is why the lifecycle methods check it first.
     */
    public AdView adView;
    public AdSize adSize;
    public LinearLayout adContainer;
    public static final int NO_FLAGS = 0;
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    /**
     * Set to this in onCreate; the result callbacks and the anonymous dialog callbacks read it
     * instead of this.
     */
    public SettingsActivity activity;
    // Request code 16 is backup, 17 is restore
    @Override public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16) {
            if (FileUtils.checkPermission(this.activity, -1)) {
                // Only onConfirm is overridden, so the backup starts only from the dialog's
                // confirm action.
                AlertDialogs.showConfirm(this.activity, this.activity.getString(R.string.pref_title__backup), this.activity.getString(R.string.pref_dialog__backup), new DialogHelper.Callback() {
                    @Override
                    public final void onConfirm() {
                        FileUtils.createBackup(SettingsActivity.this.activity);
                    }
                });
            } else {
                FileUtils.showToast(this.activity, this.activity.getString(R.string.requested_permission_denied));
            }
        } else if (requestCode == 17) {
            if (FileUtils.checkPermission(this.activity, -1)) {
                AlertDialogs.showConfirm(this.activity, this.activity.getString(R.string.pref_title__restore), this.activity.getString(R.string.pref_dialog__restore), new DialogHelper.Callback() {
                    @Override
                    public final void onConfirm() {
                        FileUtils.restoreBackup(SettingsActivity.this.activity);
                    }
                });
            } else {
                FileUtils.showToast(this.activity, this.activity.getString(R.string.requested_permission_denied));
            }
        }
    }
    @Override public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // An empty default means no language was chosen.
        String language = settings.getString(R.string.pref_key__language, "");
        Locale locale = LocaleUtils.parseLocale(language);
        // Falls back to the device locale when the saved value is empty or cannot be parsed, so an
        // empty preference gives the locale the system configuration reports.
        if (locale == null || language.isEmpty()) {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        Configuration configuration = getResources().getConfiguration();
        if (locale != null) {
            configuration.locale = locale;
        } else {
            configuration.locale = Resources.getSystem().getConfiguration().locale;
        }
        // Applied before setContentView so the inflated layout and the toolbar title use the
        // chosen language's strings.
        getResources().updateConfiguration(configuration, null);
        Locale.setDefault(locale);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView, because binding looks up the toolbar in the inflated layout.
        ButterKnife.bind(this);
        activity = this;
        toolbar.setTitle(R.string.pref_title__settings);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // Mode "0" gives a white toolbar (-1 is opaque white) with a black title (-16777216 is
        // opaque black) and a dark arrow. Mode "1" uses the dark background colour with white
        // text, and any other value gives black with white text.
        if (settings.getThemeMode().equals("0")) {
            toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black, null));
            toolbar.setBackgroundColor(-1);
            toolbar.setTitleTextColor(-16777216);
        } else if (settings.getThemeMode().equals("1")) {
            toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_white, null));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.Dark_Background));
            toolbar.setTitleTextColor(-1);
        } else {
            toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_white, null));
            toolbar.setBackgroundColor(-16777216);
            toolbar.setTitleTextColor(-1);
        }
        // The root fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, new SettingsFragment()).commit();
        }
        adContainer = findViewById(R.id.adContainer);

        // The container height is set to the ad's height in pixels before loading, so the space is
        // reserved; when ads are disabled the container is hidden instead.
        if (!HomeActivity.adsDisabled) {
            adSize = FileUtils.getAdSize(activity, adContainer);
            adContainer.getLayoutParams().height = FileUtils.dpToPx(adSize.getHeight());

            adView = new AdView(activity);
            adView.setAdUnitId(getString(R.string.banner_settings_unit_id));
            adView.setAdSize(adSize);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new SettingsAdListener(this));
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returning true tells the preference library that navigation is handled. A preference with no
     * fragment class name opens nothing but still returns true.
     */
    @Override public final boolean onPreferenceStartFragment(@NonNull PreferenceFragmentCompat preferenceFragmentCompat, Preference preference) {
        String fragmentClassName = preference.getFragment();
        if (fragmentClassName != null) {
            Fragment fragment = Fragment.instantiate(this, fragmentClassName, preference.getExtras());
            // The back stack entry lets Back return to the previous screen. The tag is still null
            // because the fragment is not yet added. commitAllowingStateLoss lets the switch run
            // even after state was saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).addToBackStack(fragment.getTag()).commitAllowingStateLoss();
        }
        return true;
    }

    @Override public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final SettingsActivity settingsActivity = this.activity;
        // An empty result array, as for a cancelled request, shows nothing. A value of 0 is
        // PackageManager.PERMISSION_GRANTED; a denial is silent here.
        if (grantResults.length > 0) {
            if (requestCode == 16) {
                if (grantResults[0] == 0) {
                    AlertDialogs.showConfirm(settingsActivity, settingsActivity.getString(R.string.pref_title__backup), settingsActivity.getString(R.string.pref_dialog__backup), new BackupCallback(settingsActivity));
                }
            } else if (requestCode == 17 && grantResults[0] == 0) {
                AlertDialogs.showConfirm(settingsActivity, settingsActivity.getString(R.string.pref_title__restore), settingsActivity.getString(R.string.pref_dialog__restore), new RestoreCallback(settingsActivity));
            }
        }
    }

    /**
     * Pause, resume and destroy are forwarded so the ad follows the activity's lifecycle and is
     * released at the end.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}
