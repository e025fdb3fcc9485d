/*
 * A row adapter for a PowerMenu popup that draws each MenuEntry with its icon and title. The same
 * text color and background color, given at construction, are applied to every row.
 */
package app.explorer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.style.launcher.android13.R;

import com.skydoves.powermenu.MenuBaseAdapter;
import model.MenuEntry;

public final class PowerMenuAdapter extends MenuBaseAdapter<MenuEntry> {
    public final int _textColor;
    public final int _backgroundColor;

    public PowerMenuAdapter(int textColor, int backgroundColor) {
        this._textColor = textColor;
        this._backgroundColor = backgroundColor;
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup viewGroup) {
        LayoutInflater inflater;
        Context context = viewGroup.getContext();
        // Inflates only when no recycled view is passed; otherwise the old row is filled again.
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.power_menu_item, viewGroup, false);
        }
        // The entry at this position, cast to MenuEntry, supplies the icon and the title.
        MenuEntry item = (MenuEntry) getItem(position);
        ImageView imageView = view.findViewById(R.id.item_icon);
        TextView textView = view.findViewById(R.id.item_title);
        ((LinearLayout) view.findViewById(R.id.ll_main)).setBackgroundColor(_backgroundColor);
        // Colors and content are set on every call because a recycled row still holds the previous
        // entry's values.
        textView.setTextColor(_textColor);
        imageView.setImageDrawable(item.icon);
        textView.setText(item.title);
        // The base class is called with the filled view, but its return value is not used; this
        // view is returned instead.
        super.getView(position, view, viewGroup);
        return view;
    }
}
