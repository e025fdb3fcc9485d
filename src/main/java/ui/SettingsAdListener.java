package ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.welrovan.android13.activity.SettingsActivity;

/**
 * The settings banner's listener: a loaded banner fills the container, a failed one removes it
 * with its space.
 */
public final class SettingsAdListener extends AdListener {
    public final SettingsActivity activity;

    public SettingsAdListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps a reload from adding adView a second time while this container is
        // still its parent.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.adContainer.removeAllViews();
        // GONE, unlike INVISIBLE, also frees the layout space.
        activity.adContainer.setVisibility(View.GONE);
    }
}
