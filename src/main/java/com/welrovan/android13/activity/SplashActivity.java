/*
 * Plays a Lottie splash animation, then opens HomeActivity and finishes. When started with an
 * "apply_icon_pack" extra, it first stores that pack name under the icon pack key in the "app"
 * preferences file. It then refreshes the IconPackManager, so home starts with the new pack.
 */
package com.welrovan.android13.activity;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.style.launcher.android13.R;

import util.FileUtils;
import utils.IconPackManager;

public class SplashActivity extends AppCompatActivity {
    public static final int NO_FLAGS = 0;
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash_activtiy);
        Intent intent = getIntent();
        if (intent.hasExtra("apply_icon_pack")) {
            IconPackManager iconPackManager = IconPackManager.getInstance(this);
            SharedPreferences sharedPreferences = getSharedPreferences(TextUtils.isEmpty("app") ? getPackageName() + "_preferences" : "app", 0);
            String iconPackName = intent.getStringExtra("apply_icon_pack");
            SharedPreferences[] sharedPreferencesArr = new SharedPreferences[0];
            if (sharedPreferencesArr.length > 0) {
                sharedPreferences = sharedPreferencesArr[0];
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            sharedPreferences.edit().putString(getString(R.string.pref_key__icon_pack), iconPackName).apply();
            iconPackManager.refresh();
        }
        LottieAnimationView lottieAnimationView = findViewById(R.id.lottie_animation);
        // Only onAnimationEnd acts, so navigation waits for the animation to finish playing.
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            public final void onAnimationCancel(Animator animator) {
            }
            public final void onAnimationRepeat(Animator animator) {
            }
            public final void onAnimationStart(Animator animator) {
            }
            public final void onAnimationEnd(Animator animator) {
                SplashActivity splashActivity = SplashActivity.this;
                Intent intent = new Intent(splashActivity, HomeActivity.class);
                // No animation, so the home screen appears without a
                // transition. Finishing keeps the splash out of the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // If starting home throws, the splash stays open and a toast is shown instead of
                // finishing.
                try {
                    splashActivity.startActivity(intent);
                    splashActivity.finish();
                } catch (Exception exception) {
                    FileUtils.showToastRes(R.string.toast_backup_error, splashActivity);
                    exception.printStackTrace();
                }
            }
        };
        lottieAnimationView.addAnimatorListener(animatorListener);
    }
}
