/*
 * Shows the wallpapers listed in the R.array.wallpapers resource as a grid of images loaded
 * through Glide. One shared, scaled-down request serves as every image's thumbnail. Images load
 * only while the owning WallpapersActivity reports that it is attached to a window. Each bind sets
 * a WallpaperClickListener that carries the holder and the wallpaper's resource id.
 */
package app.explorer;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.welrovan.android13.activity.WallpapersActivity;
import com.style.launcher.android13.R;

public final class WallpaperAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Read once in the constructor. Its length is the item count, and each index maps a position
     * to a drawable resource.
     */
    public final TypedArray wallpapers;
    /**
     * Built once with sizeMultiplier 0.2, so the thumbnail targets a fifth of the view's size, for
     * example 200 by 100 pixels for a 1000 by 500 view.
     */
    public RequestBuilder<Drawable> requestBuilder;

    public WallpaperAdapter(Activity activity) {
        this.activity = activity;
        this.wallpapers = activity.getResources().obtainTypedArray(R.array.wallpapers);
        if (this.requestBuilder == null) {
            // Uses the application context, so these requests follow the application's lifecycle
            // rather than the activity's.
            RequestManager requestManager = Glide.with(activity.getApplicationContext());
            RequestBuilder<Drawable> request = requestManager.asDrawable();
            this.requestBuilder = request.sizeMultiplier(0.2f);
        }
    }

    @Override
    public final int getItemCount() {
        // Returns 0 when no array is present.
        return wallpapers != null ? wallpapers.length() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        WallpaperViewHolder holder = (WallpaperViewHolder) viewHolder;
        // -1 is the default that getResourceId returns when the entry is not a resource.
        final int resId = wallpapers.getResourceId(position, -1);
        // Assumes the activity is a WallpapersActivity. When it is not attached to a window, no
        // load starts, but the click listener is still set.
        if (((WallpapersActivity) activity).attachedToWindow) {
            try {
                RequestManager requestManager = Glide.with(activity.getApplicationContext());
                RequestBuilder<Drawable> request = requestManager.asDrawable();
                request = request.load(Integer.valueOf(resId));
                // The full image is requested with the shared 0.2-scaled builder as its thumbnail.
                // Exceptions thrown while building or starting the request are printed and do not
                // stop the bind.
                request = request.thumbnail(requestBuilder);
                request.into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The resource id is captured now, while the click listener reads the name only at click
        // time.
        holder.image.setOnClickListener(new WallpaperClickListener(this, holder, resId));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = activity.getLayoutInflater().inflate(R.layout.recycler_view_list_items, viewGroup, false);
        return new WallpaperViewHolder(view);
    }

    public static final class WallpaperViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            // Caches the iv_wallpaper view from recycler_view_list_items.
            this.image = itemView.findViewById(R.id.iv_wallpaper);
        }
    }
}
