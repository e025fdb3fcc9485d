/*
 * Binds a list of files to explorer rows and picks each row's icon and size line. The icon is
 * chosen in a fixed order: image, .apk, video, audio, then type-specific or folder drawables.
 * Image and video icons load through Glide, and the APK icon comes from the package archive. Audio
 * icons come from an AlbumArtLoader thread, which checks the row's view tag before painting. The
 * checkbox and its listeners are set again on every bind, and the item's selected flag is the
 * source of truth for checked state.
 */
package app.explorer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.style.launcher.android13.R;

import java.io.File;
import java.util.List;

import app.explorer.format.FileSizeFormatter;
import filemanager.ExplorerView;
import model.FileItem;
import util.FileUtils;
import util.Settings;

/**
 * The items list is held by reference and not copied, so the caller must call a notify method
 * after changing it.
 */
final public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<FileItem> items;

    public boolean selected = false;

    /**
     * When true, each bound row shows its checkbox. ItemLongClickListener sets it, then calls
     * notifyDataSetChanged so the visible rows pick it up.
     */
    public boolean selectionMode = false;

    public final ExplorerView explorer;

    /**
     * Read once in the constructor, so a theme change only shows after a new adapter is created.
     */
    public final String theme;

    public final Activity activity;

    /**
     * Shared thumbnail request at a size multiplier of 0.1. Image, video and album-art loads pass
     * it to thumbnail as a quick low-resolution preview.
     */
    public final com.bumptech.glide.RequestBuilder<Drawable> thumbnailRequest;

    /**
     * Builds the shared Glide thumbnail request on the application context, so it does not depend
     * on the activity's lifecycle.
     */
    public FileListAdapter(ExplorerView explorer, Activity activity, List<FileItem> items) {
        this.explorer = explorer;
        this.activity = activity;
        this.items = items;

        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(activity.getApplicationContext());
        thumbnailRequest = requestManager.asDrawable().sizeMultiplier(0.1f);
        theme = Settings.getInstance().getThemeMode();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FileViewHolder instances.
        final FileViewHolder vh = (FileViewHolder) holder;
        // "0" gives black text. Every other value, "1" included, gives dark_text_normal.
        if (theme.equals("0")) {
            vh.nameView.setTextColor(Color.BLACK);
            vh.metaView.setTextColor(Color.BLACK);
        } else if (theme.equals("1")) {
            vh.nameView.setTextColor(ContextCompat.getColor(activity, R.color.dark_text_normal));
            vh.metaView.setTextColor(ContextCompat.getColor(activity, R.color.dark_text_normal));
        } else {
            vh.nameView.setTextColor(ContextCompat.getColor(activity, R.color.dark_text_normal));
            vh.metaView.setTextColor(ContextCompat.getColor(activity, R.color.dark_text_normal));
        }
        final FileItem item = items.get(position);
        // Album-art threads paint only while the holder still shows the item they were started for.
        vh.itemView.setTag(item);
        vh.nameView.setText(item.name);


        // The order of the checks matters. A file matching more than one test gets the icon of the
        // first branch that matches.
        if (FileUtils.isImage(item.file)) {
            vh.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(activity.getApplicationContext());
            Uri uri = Uri.fromFile(item.file);
            com.bumptech.glide.RequestBuilder<Drawable> request = requestManager.asDrawable();
            // load applies the resource theme to resource-scheme URIs itself. File URIs, which is
            // what is produced here, load directly.
            com.bumptech.glide.RequestBuilder<Drawable> loaded = request.load(uri);
            loaded
                    .thumbnail(thumbnailRequest)
                    .into(vh.iconView);

        } else if (item.file.getAbsolutePath().endsWith(".apk")) {
            vh.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            final PackageManager packageManager = activity.getPackageManager();
            // Returns null when the archive cannot be parsed, which leads to the generic Android
            // icon.
            final PackageInfo packageInfo = packageManager.getPackageArchiveInfo(item.file.getAbsolutePath(), 0);
            if (packageInfo != null) {
                final ApplicationInfo appInfo = packageInfo.applicationInfo;
                // loadIcon reads the icon from the archive at these paths, so both are pointed at
                // the file before the call.
                appInfo.sourceDir = item.file.getAbsolutePath();
                appInfo.publicSourceDir = item.file.getAbsolutePath();

                Drawable apkIcon = appInfo.loadIcon(packageManager);
                vh.iconView.setImageDrawable(apkIcon);
            } else {
                vh.iconView.setImageResource(R.drawable.ic_android);
            }
        } else if (FileUtils.isVideo(activity, item.file)) {
            vh.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(activity.getApplicationContext());
            Uri uri = Uri.fromFile(item.file);
            com.bumptech.glide.RequestBuilder<Drawable> request = requestManager.asDrawable();
            com.bumptech.glide.RequestBuilder<Drawable> loaded = request.load(uri);
            loaded
                    .thumbnail(thumbnailRequest)
                    .into(vh.iconView);
        } else if (FileUtils.isAudio(activity, item.file)) {
            // A new thread is started on every bind, including when a recycled holder is rebound.
            // A slow loader finds another item in the holder's tag and leaves that row alone.
            final Thread thread = new Thread(new AlbumArtLoader(this, item, vh));
            thread.start();

        } else {
            vh.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            final File file = item.file;
            Drawable drawable = null;


            // isFile is false for folders and for paths that no longer exist, so both get a folder
            // icon below.
            if (file.isFile()) {
                final String name = file.getName();
                if (FileUtils.isLocked(file)) {
                    drawable = ContextCompat.getDrawable(activity, R.drawable.ic_file_lock);
                } else {
                    if (name.endsWith(".apk")) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_android);
                    } else if (name.endsWith(".zip")) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_rar);
                    } else if (name.contains(".xls")) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_excel);
                    } else if (name.contains(".pdf")) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_pdf);
                    } else if (name.contains(".doc")) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_word);
                    } else if (name.contains(".ppt")) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_power_point);
                    } else if (name.contains(".txt")) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_notebook);
                    } else if ((name.contains(".accda")) || (name.contains(".accdr") || (name.contains(".accdt")) || (name.contains(".mdb")))) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_access);
                    } else if ((name.contains(".vdx")) || (name.contains(".vsx")) || (name.contains(".vtx")) || (name.contains(".vsd")) || (name.contains(".vss")) || (name.contains(".vst"))) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_visio);
                    } else if (name.contains(".mpp")) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_project_icon);
                    } else if (name.contains(".html")) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_html);
                    } else if (FileUtils.isAudio(activity, file)) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_music_file);
                    } else {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_file_icon);
                    }
                }
            } else {
                if (FileUtils.isLocked(file)) {
                    drawable = ContextCompat.getDrawable(activity, R.drawable.ic_folder_lock);
                } else {
                    boolean isSdcard = false;

                    try {
                        // Canonical paths resolve links, so a storage root reached through a
                        // symlink still gets the SD card icon. An IOException leaves isSdcard
                        // false, which gives the plain folder icon.
                        isSdcard = file.getCanonicalPath().equals(Environment.getExternalStorageDirectory().getCanonicalPath());
                    } catch (Exception e) {
                    }
                    if (isSdcard) {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_sd_card);
                    } else {
                        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_folder_icon);
                    }
                }
            }
            vh.iconView.setImageDrawable(drawable);
        }

        // Show meta
        final File file = item.file;
        // Folders that are not locked keep an empty line. If a lookup throws, the text set before
        // the throw is kept.
        String meta = "";
        try {
            if (FileUtils.isLocked(file)) {
                meta = activity.getString(R.string.system_path);
            } else if (item.file.isFile()) {
                // For example, a file whose size formats as "2 MB" shows that text inside the
                // size_is string.
                meta = activity.getString(R.string.size_is, FileSizeFormatter.format(item.size));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        vh.metaView.setText(meta);
        if (selectionMode) {
            vh.checkBox.setVisibility(View.VISIBLE);
        } else {
            vh.checkBox.setVisibility(View.GONE);
        }
        // The listener is replaced before setChecked. Otherwise setChecked on a recycled holder
        // would fire the previous item's listener with this item's state.
        vh.checkBox.setOnCheckedChangeListener(new ItemCheckListener(item));
        vh.checkBox.setChecked(item.selected);

        // New listeners are made on every bind, so each click sees the item and holder of the
        // current binding.
        vh.itemView.setOnClickListener(new ItemClickListener(this, item));
        vh.itemView.setOnLongClickListener(new ItemLongClickListener(this, vh));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = activity.getLayoutInflater().inflate(R.layout.explorer_item, parent, false);
        return new FileViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder) {
        FileViewHolder mHolder = (FileViewHolder) holder;
        super.onViewRecycled(mHolder);
        // Cancels any Glide load still aimed at this icon view, so a late image does not appear in
        // the row's next binding. This does not stop AlbumArtLoader threads.
        com.bumptech.glide.Glide.with(activity.getApplicationContext()).clear(mHolder.iconView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up its child views once when created, so binding does no view lookups.
     */
    static final public class FileViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView metaView;
        public final ImageView iconView;
        public final CheckBox checkBox;

        public FileViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.explorer_resName);
            metaView = view.findViewById(R.id.explorer_resMeta);
            iconView = view.findViewById(R.id.explorer_resIcon);
            RelativeLayout rowbg = view.findViewById(R.id.rowbg);
            checkBox = view.findViewById(R.id.file_checkbox);
        }
    }

    /**
     * Can be called from any thread because the icon change is posted to the UI thread.
     */
    public static void setDefaultIcon(FileListAdapter adapter, FileViewHolder holder, FileItem item) {
        adapter.activity.runOnUiThread(new DefaultMusicIconTask(holder, item));
    }
}
