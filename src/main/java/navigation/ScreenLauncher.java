/*
 * Holds what a screen needs to open. On launch it first calls showAdIfDue on the application
 * object, then, for the full-screen wallpaper screen, starts the viewer with the image name and
 * resource id as extras and a custom transition.
 */
package navigation;

import android.app.Activity;
import android.content.Intent;

import com.style.launcher.android13.R;
import com.welrovan.android13.AppObject;
import com.welrovan.android13.activity.FullScreenImageActivity;

/**
 * Opens a screen after showing the ad that is due: "full_wallpapers_screen" is the full-screen
 * viewer of one wallpaper.
 */
public final class ScreenLauncher {
    public final Activity activity;
    public final String screen;
    public final String imageName;
    public final int resId;

    public ScreenLauncher(Activity activity, String screen, String imageName, int resId) {
        this.activity = activity;
        this.screen = screen;
        this.imageName = imageName;
        this.resId = resId;
    }

    public void launch() {
        ((AppObject) activity.getApplication()).showAdIfDue();
        // Any other screen value starts nothing; only the ad call runs.
        if ("full_wallpapers_screen".equals(screen)) {
            activity.startActivity(new Intent(activity, FullScreenImageActivity.class)
                    .putExtra("image_name", imageName).putExtra("resource_id", resId));
            // This must follow startActivity so that it applies to that transition.
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }
}
