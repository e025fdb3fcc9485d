package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.style.launcher.android13.R;

import java.util.ArrayList;

/**
 * The start menu's minibar: its entries, and which of them the minibar editor left on.
 */
public final class Minibar {
    /**
     * Master switch; on by default.
     */
    public static final String ENABLED = "minibar_enabled";

    private Minibar() {
    }

    public static final class Item {
        public final String title;
        public final String subtitle;
        public final int iconRes;

        public Item(String title, String subtitle, int iconRes) {
            this.title = title;
            this.subtitle = subtitle;
            this.iconRes = iconRes;
        }
    }

    /**
     * Every entry, in the minibar's order.
     */
    public static ArrayList<Item> getItems(Context context) {
        // This order is the order shown. A new entry here shows by default, since its key defaults
        // to true.
        ArrayList<Item> items = new ArrayList<>();
        items.add(new Item(context.getString(R.string.file_manager), context.getString(R.string.file_manager_subtitle),
                R.drawable.ic_folder_icon));
        items.add(new Item(context.getString(R.string.wallpapers), context.getString(R.string.wallpapers_subtitle),
                R.drawable.ic_images_fm));
        items.add(new Item(context.getString(R.string.settings), context.getString(R.string.settings_subtitle),
                R.drawable.ic_properties_icon));
        return items;
    }

    /**
     * The preference that keeps whether an entry is shown.
     */
    public static String key(Item item) {
        // Built from the localized title, so "Settings" gives "minibar_Settings". A change of
        // language or title leaves the stored choice behind.
        return "minibar_" + item.title;
    }

    /**
     * The entries the start menu shows: those left on, none while the minibar is off.
     */
    public static ArrayList<Item> getShownItems(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<Item> shown = new ArrayList<>();
        // With the minibar off, the list is empty whatever the per-entry flags say.
        if (preferences.getBoolean(ENABLED, true)) {
            for (Item item : getItems(context)) {
                if (preferences.getBoolean(key(item), true)) {
                    shown.add(item);
                }
            }
        }
        return shown;
    }
}
