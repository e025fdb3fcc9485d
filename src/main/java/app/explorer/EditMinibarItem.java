/*
 * A FastAdapter item for one minibar entry in an editing list, showing its title, subtitle and
 * icon beside a checkbox. The checked flag lives on the item, not on the view. bindView copies it
 * into the checkbox, and a MinibarCheckListener writes user changes back. This keeps the state
 * through row recycling and lets it be read from the items later.
 */
package app.explorer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.style.launcher.android13.R;

import java.util.List;

import util.Minibar;

public final class EditMinibarItem extends AbstractItem {

    public final Minibar.Item entry;
    /**
     * The current selection, set by the constructor and updated by MinibarCheckListener.
     */
    public boolean checked;

    public EditMinibarItem(Minibar.Item entry, boolean checked) {
        this.entry = entry;
        this.checked = checked;
    }
    @Override
    public final void bindView(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List list) {
        EditMinibarViewHolder holder = (EditMinibarViewHolder) viewHolder;
        holder.title.setText(entry.title);
        holder.subtitle.setText(entry.subtitle);
        holder.icon.setImageResource(entry.iconRes);
        // The old listener is removed first because a recycled checkbox may still carry a previous
        // item's listener. Without this, setChecked would write this value into that other item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(this.checked);
        // Attached only after setChecked, so binding itself never fires the listener.
        holder.checkBox.setOnCheckedChangeListener(new MinibarCheckListener(this));
        super.bindView(holder, list);
    }

    @Override
    public final int getType() {
        // Every item returns 0, so all items share one view type.
        return 0;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.item_edit_minibar;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder getViewHolder(@NonNull View v) {
        return new EditMinibarViewHolder(v);
    }

    /**
     * Caches the title, subtitle, icon and checkbox views from item_edit_minibar.
     */
    public static final class EditMinibarViewHolder extends RecyclerView.ViewHolder {

        public final TextView title, subtitle;
        public final ImageView icon;
        public final CheckBox checkBox;
        public EditMinibarViewHolder(View v) {
            super(v);
            this.title = v.findViewById(R.id.tv);
            this.subtitle = v.findViewById(R.id.tv2);
            this.icon = v.findViewById(R.id.iv);
            this.checkBox = v.findViewById(R.id.cb);
        }
    }
}
