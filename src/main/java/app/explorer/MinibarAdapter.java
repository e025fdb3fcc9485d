/*
 * A ListView-style adapter that shows each minibar item as a row from item_minibar, with the
 * item's icon and title.
 */
package app.explorer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.style.launcher.android13.R;

import java.util.ArrayList;
import java.util.List;

import util.Minibar;

public final class MinibarAdapter extends BaseAdapter {
    public final Context context;
    /**
     * The list passed in, kept by reference, so getCount and getView read it directly.
     */
    public final List<Minibar.Item> items;

    public MinibarAdapter(Context context, ArrayList<Minibar.Item> arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        // Ids are the positions themselves.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call without reusing the passed view, then fills its icon
        // and title from the item at position i.
        View row = LayoutInflater.from(context).inflate(R.layout.item_minibar, viewGroup, false);
        ImageView icon = row.findViewById(R.id.iv);
        TextView title = row.findViewById(R.id.tv);
        icon.setImageResource(items.get(i).iconRes);
        title.setText(items.get(i).title);
        return row;
    }
}
