/*
 * Shows wallpapers in a two-column grid fed by WallpaperAdapter, with an optional banner ad. Both
 * system Back and the back icon finish the activity with the same reverse transition. When ads are
 * enabled, onCreate creates the ad view, and it is added to its container only after the ad loads.
 * The lifecycle methods forward pause, resume and destroy to the ad. A flag tracks whether the
 * window is attached.
 */
package com.welrovan.android13.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.style.launcher.android13.R;

import app.explorer.WallpaperAdapter;

import decoration.GridSpacingDecoration;

import util.FileUtils;

public class WallpapersActivity extends AppCompatActivity {
    /**
     * Starts true and is then updated by the window attach and detach callbacks.
     */
    public boolean attachedToWindow = true;
    public AdView adView;

    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachedToWindow = true;
    }
    /**
     * Finishes with a reverse transition instead of the default back behaviour; the back icon in
     * onCreate does the same two steps.
     */
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.wallpapers_activity_layout);

        LinearLayout adContainer = findViewById(R.id.adContainer);

        if (!HomeActivity.adsDisabled) {
        AdSize adSize = FileUtils.getAdSize(this, adContainer);
        // Space is reserved in pixels from the ad's dp height before loading, so the layout does
        // not jump when the ad appears.
        adContainer.getLayoutParams().height = FileUtils.dpToPx(adSize.getHeight());

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_wallpaper_unit_id));
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // On load the container is cleared first, so a repeated load event does not add adView a
        // second time. On failure the container is emptied and hidden.
        adView.setAdListener(new AdListener(){
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        });
        }else {
            adContainer.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        // The decoration and the layout manager both use 2, so the spacing matches the column
        // count.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 2));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(this);
        // With no item animator, items update without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(wallpaperAdapter);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Activity activity = WallpapersActivity.this;
                activity.finish();
                activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            }
        });
    }
    /**
     * adView is null when ads are disabled, hence the null checks.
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
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attachedToWindow = false;
    }
}
