/*
 * Robolectric tests, with native graphics, that play the splash screen in real time until it
 * starts the next screen. They check that the next screen is HomeActivity and that the splash
 * finishes. One test draws the shown home screen into a bitmap and saves it as a PNG. The other
 * checks that an icon pack named in the launch intent is stored before the splash moves on.
 */
package com.welrovan.android13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.welrovan.android13.activity.HomeActivity;
import com.welrovan.android13.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start as a user makes it: the splash animation ends and opens the home screen, whose picture
 * is written to target/home-screen.png (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Plays the splash until it starts the next screen. */
    static Intent playSplash(SplashActivity splash) throws InterruptedException {
        // Up to 100 rounds, each a 50 ms real sleep plus 100 ms of main-looper time. That allows
        // about 5 s of wall clock and 10 s of looper time before failing. The real sleep gives any
        // background threads time, and the looper advance fires the splash's timed callbacks.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("the splash never ended");
    }

    @Test
    public void splashOpensHomeScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = playSplash(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Uses the intent the splash started, so the home screen opens as a user would reach it.
        // visible() attaches the window, which gives the decor view a size to draw at.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = home.getWindow().getDecorView();
        // ARGB_8888 keeps full colour and alpha. For PNG the quality value of 100 has no effect,
        // since the format is lossless.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The absolute path is printed, so the file can be found whatever the working directory
        // is.
        File png = new File("target/home-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + png);
    }

    @Test
    public void splashStoresTheGivenIconPackFirst() throws Exception {
        Intent launch = new Intent(context, SplashActivity.class).putExtra("apply_icon_pack", "com.example.icons");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The pack name must already be in the app preferences file right after setup, before the
        // splash has played out.
        assertEquals("com.example.icons", context.getSharedPreferences("app", 0).getString("pref_key__icon_pack", null));
        assertEquals(HomeActivity.class.getName(), playSplash(splash).getComponent().getClassName());
    }
}
