/*
 * Shows the explorer's shortcut tiles in a grid, each with a name and icon taken from a
 * FolderItem. The tile background and text color follow the current theme setting, which is read
 * again on every bind. A new FolderClickListener is attached to each bound tile, and it routes the
 * tap by the tile's name.
 */
package app.explorer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.style.launcher.android13.R;

import java.util.ArrayList;

import model.FolderItem;
import filemanager.ExplorerView;
import util.Settings;

/**
 * Holds the items list by reference and does not copy it.
 */
final public class FolderGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each adapter keeps its own inflater, which goes with the adapter.
     */
    public LayoutInflater inflater;

    /**
     * FolderClickListener reads items by adapter position, so this list must match what is shown.
     */
    public final ArrayList<FolderItem> items;

    public final Settings settings;

    public final ExplorerView explorer;

    public FolderGridAdapter(ExplorerView explorer, ArrayList<FolderItem> items) {
        this.explorer = explorer;
        this.items = items;
        this.settings = Settings.getInstance();
        // Taken from the explorer's activity when the adapter is built, so the explorer must
        // already be attached to its activity.
        inflater = (LayoutInflater) explorer.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder vh = (FolderViewHolder) holder;
        // Read on every bind, so the next rebind picks up a theme change without a new adapter.
        String theme = settings.getThemeMode();
        // "0" gives the light background and black text. Every other value gives the dark
        // background and dark_text_normal.
        if (theme.equals("0")) {
            vh.container.setBackgroundResource(R.drawable.rounded_light_rectangle);
            vh.nameView.setTextColor(Color.BLACK);
        } else if (theme.equals("1")) {
            vh.container.setBackgroundResource(R.drawable.rounded_dark_rectangle);
            vh.nameView.setTextColor(ContextCompat.getColor(this.explorer.getActivity(), R.color.dark_text_normal));

        } else {
            vh.container.setBackgroundResource(R.drawable.rounded_dark_rectangle);
            vh.nameView.setTextColor(ContextCompat.getColor(this.explorer.getActivity(), R.color.dark_text_normal));
        }

        vh.nameView.setText(items.get(position).name);
        // The drawable is used by reference. If tiles share a drawable, they also share its state.
        Drawable icon = items.get(position).icon;
        vh.iconView.setImageDrawable(icon);

        // Replaces the previous listener on each bind. The listener reads the position at tap
        // time.
        vh.itemView.setOnClickListener(new FolderClickListener(this, vh));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.folder_grid_items, parent, false);
        return new FolderViewHolder(itemView);

    }

    /**
     * The id equals the position. For example, the third tile has id 2.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final public class FolderViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final TextView nameView;
        public final ImageView iconView;

        public FolderViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_main);
            nameView = view.findViewById(R.id.tv_name);
            iconView = view.findViewById(R.id.iv_icon);
        }
    }
}
