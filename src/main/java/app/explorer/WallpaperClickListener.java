/*
 * Opens a tapped wallpaper in full screen, passing along a file name and the drawable resource id.
 * The name is taken from the adapter's wallpaper array at click time. The screen starts either
 * directly as FullScreenImageActivity or through ScreenLauncher, depending on
 * FileUtils.canOpenDirectly.
 */
package app.explorer;

import android.content.Intent;
import android.view.View;

import com.welrovan.android13.activity.FullScreenImageActivity;
import com.style.launcher.android13.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import navigation.ScreenLauncher;
import util.FileUtils;

public final class WallpaperClickListener implements View.OnClickListener {
    public final WallpaperAdapter adapter;
    public final WallpaperAdapter.WallpaperViewHolder holder;
    public final int resourceId;

    public WallpaperClickListener(WallpaperAdapter adapter, WallpaperAdapter.WallpaperViewHolder holder, int resourceId) {
        this.adapter = adapter;
        this.holder = holder;
        this.resourceId = resourceId;
    }

    @Override
    public final void onClick(final View view) {
        // The name comes from the resource string at the holder's position in the last layout,
        // read at click time; unlike the adapter position, it stays set while the grid rebinds.
        final String wallpaperResName = adapter.wallpapers.getString(holder.getLayoutPosition());
        // The name is the third slash-separated part of the string, so "res/drawable/wall_01.jpg"
        // gives "wall_01.jpg". With no string, it is "android_13_" plus a 14-digit stamp of day,
        // month, four-digit year, hour, minute and second.
        final String imageName = wallpaperResName != null ? wallpaperResName.split("/")[2] : "android_13_" + new SimpleDateFormat("ddMMyyyyHHmmss").format(Calendar.getInstance().getTime());
        // Both paths pass the same name and resource id. Otherwise ScreenLauncher gets the
        // activity, the "full_wallpapers_screen" key, the name and the id, and launch() is called.
        if (FileUtils.canOpenDirectly(adapter.activity)) {
            adapter.activity.startActivity(new Intent(adapter.activity, FullScreenImageActivity.class).putExtra("image_name", imageName).putExtra("resource_id", resourceId));
            // Only the direct path sets the activity_in and activity_out animations, which must
            // follow startActivity to take effect.
            adapter.activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        } else
            new ScreenLauncher(adapter.activity, "full_wallpapers_screen", imageName, resourceId).launch();
    }
}
