/*
 * Robolectric tests that drive the application object's ad entry points and the home screen's
 * interstitial flow, then check whether an ad was shown. Each check installs a fresh AdHelper,
 * runs one action, drains the main looper and reads adShown. The period start and count live both
 * in default preferences and in HomeActivity's static fields. The statics are reset before every
 * test so that one test's values cannot leak into the next.
 */
package com.welrovan.android13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.welrovan.android13.activity.FakeLauncher;
import com.welrovan.android13.activity.FullScreenImageActivity;
import com.welrovan.android13.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import ads.AdHelper;
import app.launcher.ui.AdFullScreenCallback;
import app.launcher.ui.InterstitialLoadCallback;

/**
 * The app's ad rules: the period count, return to the foreground, and the home screen's
 * interstitial before a requested screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final AppObject app = (AppObject) RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * adShowCount and consentGathered feed the period and consent checks, and adsDisabled blocks
     * ads outright, so all three start from a known value.
     */
    @Before
    public void resetStatics() {
        HomeActivity.adsDisabled = false;
        HomeActivity.adShowCount = 0;
        HomeActivity.consentGathered = false;
    }

    /**
     * A new AdHelper per call means an ad shown by an earlier action is never counted. Idling the
     * main looper runs anything the action posted, so an ad shown after a posted step still
     * counts.
     */
    private boolean adShownBy(Runnable action) {
        app.adHelper = new AdHelper();
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        return app.adHelper.adShown;
    }

    /**
     * Writes the time in the same pattern the tests store as setTime. The long factor keeps the
     * product out of int overflow; for example, 61 minutes gives 3,660,000 ms before now.
     */
    private static String minutesAgo(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    @Test
    public void periodAllowsTwoAdsAndRestartsAfterSixty() {
        Robolectric.buildActivity(FakeLauncher.class).setup();
        // The first ad of a fresh period is expected to store setTime and to set the count to 1,
        // both in the static field and in preferences.
        assertTrue(adShownBy(app::showAdIfDue));
        assertFalse(preferences.getString("setTime", "").isEmpty());
        assertEquals(1, HomeActivity.adShowCount);
        assertEquals(1, preferences.getInt("adShowCount", 0));

        // The period started 10 minutes ago and the count already stands at 2, so no ad is
        // expected; two ads is the limit this test checks.
        preferences.edit().putString("setTime", minutesAgo(10)).commit();
        HomeActivity.adShowCount = 2;
        assertFalse(adShownBy(app::showAdIfDue));

        // Backdating setTime to 61 minutes passes the sixty-minute period. An ad shows again and
        // the count restarts at 1 instead of reaching 3.
        preferences.edit().putString("setTime", minutesAgo(61)).commit();
        assertTrue(adShownBy(app::showAdIfDue));
        assertEquals(1, HomeActivity.adShowCount);
    }

    @Test
    public void foregroundAdOnlyOverTheHomeScreenWithoutItsMenu() {
        Robolectric.buildActivity(FakeLauncher.class).setup();
        // The same call is expected to give no ad after FakeLauncher is set up, and an ad after
        // FullScreenImageActivity is.
        assertFalse(adShownBy(app::onMoveToForeground));
        Robolectric.buildActivity(FullScreenImageActivity.class).setup();
        assertTrue(adShownBy(app::onMoveToForeground));

        HomeActivity home = HomeTest.startHome();
        assertTrue(adShownBy(app::onMoveToForeground));
        // A visible overlay, which is the start menu that the start button opens, blocks the
        // foreground ad. Hiding it and then setting adsDisabled checks that the purchase flag
        // alone also blocks it.
        home.getOverlayView().setVisibility(View.VISIBLE);
        assertFalse(adShownBy(app::onMoveToForeground));
        home.getOverlayView().setVisibility(View.GONE);
        HomeActivity.adsDisabled = true;
        assertFalse(adShownBy(app::onMoveToForeground));
    }

    @Test
    public void requestedScreenOpensAfterTheInterstitial() {
        HomeActivity home = HomeTest.startHome();
        // Each case has its own flag, so each assert proves that its own action ran.
        boolean[] ran = new boolean[4];
        // runAfterAd shows the loading view and holds the action. Only after the looper runs does
        // the action run, the view hide and interstitialAd become null.
        home.runAfterAd(() -> ran[0] = true);
        assertEquals(View.VISIBLE, home.adLoadingView.getVisibility());
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        assertEquals(View.GONE, home.adLoadingView.getVisibility());
        assertNull(home.interstitialAd);

        home.runAfterAd(() -> ran[1] = true);
        // A load failure runs the waiting action and hides the loading view at once, with no
        // looper turn needed.
        new InterstitialLoadCallback(home).onAdFailedToLoad(new LoadAdError(3, "no fill"));
        assertTrue(ran[1]);
        assertEquals(View.GONE, home.adLoadingView.getVisibility());
        // Drains whatever the earlier cases posted, so none of it runs inside the next case.
        shadowOf(Looper.getMainLooper()).idle();

        // With an interstitial already loaded before the request, the action runs once the looper
        // is idled.
        new InterstitialLoadCallback(home).onAdLoaded(new InterstitialAd());
        home.runAfterAd(() -> ran[2] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[2]);

        new InterstitialLoadCallback(home).onAdLoaded(new InterstitialAd());
        home.runAfterAd(() -> ran[3] = true);
        // A failure to show the full-screen ad also runs the waiting action, hides the loading
        // view and clears interstitialAd.
        new AdFullScreenCallback(new InterstitialLoadCallback(home)).onAdFailedToShowFullScreenContent(new AdError());
        assertTrue(ran[3]);
        assertEquals(View.GONE, home.adLoadingView.getVisibility());
        assertNull(home.interstitialAd);
    }
}
