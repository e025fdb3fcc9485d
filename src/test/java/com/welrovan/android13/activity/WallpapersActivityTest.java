/*
 * Robolectric tests for the wallpaper grid, run once with ads on and once with ads off. The open
 * helper sets a static flag on HomeActivity, builds the activity, runs the main looper so the grid
 * lays out, and checks that the grid has one child per wallpaper resource. In both cases a tap on
 * the second cell must start FullScreenImageActivity with the teal wallpaper and the enter
 * animation, and leaving must finish the activity with the back animation. Only the ads case then
 * records an ad shown.
 */
package com.welrovan.android13.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.style.launcher.android13.R;
import com.welrovan.android13.AppObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WallpapersActivityTest {
    /**
     * The static flag is set before the activity is built, so the value is already in place while
     * the activity is created.
     */
    private WallpapersActivity open(boolean adsDisabled) {
        HomeActivity.adsDisabled = adsDisabled;
        WallpapersActivity activity = Robolectric.setupActivity(WallpapersActivity.class);
        ShadowLooper.idleMainLooper();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Every wallpaper must have a laid-out cell, or the getChildAt(1) taps below could hit
        // null.
        assertEquals(activity.getResources().obtainTypedArray(R.array.wallpapers).length(), grid.getChildCount());
        return activity;
    }

    /**
     * Reads the next started intent, so it passes only once per tap. The second cell is expected
     * to carry the teal wallpaper's file name and drawable id.
     */
    private void assertOpened(WallpapersActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("wallpaper_teal.png", opened.getStringExtra("image_name"));
        assertEquals(R.drawable.wallpaper_teal, opened.getIntExtra("resource_id", 0));
        assertEquals(R.anim.activity_in, shadow.getPendingTransitionEnterAnimationResourceId());
    }

    private void assertBack(WallpapersActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.activity_back_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void withAdsTheBannerShowsAndATapOpensTheWallpaperAfterAnAd() {
        // With ads on, the banner container must be visible and hold an AdView as its first child.
        WallpapersActivity activity = open(false);
        ViewGroup adContainer = activity.findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1).performClick();
        assertOpened(activity);
        // The ad is checked only after this idle, while the wallpaper intent is checked before it,
        // so the wallpaper opens first and the ad follows.
        ShadowLooper.idleMainLooper();
        assertTrue(AppObject.instance.adHelper.adShown);
        assertEquals(1, HomeActivity.adShowCount);
        activity.findViewById(R.id.iv_back).performClick();
        assertBack(activity);
    }

    @Test
    public void withoutAdsATapOpensTheWallpaperDirectly() {
        // With ads off, the container is gone, and later no ad is marked shown, even after the
        // looper runs.
        WallpapersActivity activity = open(true);
        assertEquals(View.GONE, activity.findViewById(R.id.adContainer).getVisibility());
        ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().notifyDataSetChanged();
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1).performClick();
        assertOpened(activity);
        ShadowLooper.idleMainLooper();
        assertFalse(AppObject.instance.adHelper.adShown);
        // The system back press must end the same way as the toolbar back button in the first
        // test.
        activity.onBackPressed();
        assertBack(activity);
    }
}
