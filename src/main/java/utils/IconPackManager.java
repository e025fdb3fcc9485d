package utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.style.launcher.android13.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * The icon pack named under pref_key__icon_pack in the "app" preferences: its appfilter maps an
 * activity's component to one of the pack's drawables.
 */
public final class IconPackManager {
    private static IconPackManager instance;
    private final Context context;
    private final HashMap<String, String> drawables = new HashMap<>();
    private Resources packResources;
    private String packName;

    private IconPackManager(Context context) {
        this.context = context;
        refresh();
    }

    public static IconPackManager getInstance(Context context) {
        // Keyed on the application context, so an activity context is never held. A different
        // application context builds a new instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new IconPackManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the pack that the preference names now; none, or one that can't be read, leaves every
     * app its own icon.
     */
    public void refresh() {
        // Cleared first, so a pack that fails to load keeps no mappings from the previous one.
        drawables.clear();
        packResources = null;
        packName = context.getSharedPreferences("app", Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pref_key__icon_pack), "");
        if (packName.isEmpty()) {
            return;
        }
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(packName);
            // A pack without appfilter gives identifier 0, and getXml throws; the catch below then
            // leaves no pack.
            XmlPullParser parser = resources.getXml(resources.getIdentifier("appfilter", "xml", packName));
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // A later item for the same component replaces an earlier one.
                    drawables.put(parser.getAttributeValue(null, "component"), parser.getAttributeValue(null, "drawable"));
                }
            }
            // Set only after the whole file parses, so a failure leaves both fields empty and
            // every app keeps its own icon.
            packResources = resources;
        } catch (Exception e) {
            drawables.clear();
        }
    }

    /**
     * The pack's icon for the activity, or the app's own icon when the pack has none.
     */
    public Drawable getIcon(ResolveInfo info) {
        PackageManager packageManager = context.getPackageManager();
        String component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name).flattenToString();
        // appfilter writes components as "ComponentInfo{a.b/a.b.Main}"; flattenToString gives only
        // "a.b/a.b.Main".
        String drawable = drawables.get("ComponentInfo{" + component + "}");
        // getIdentifier also gives 0 when the pack has no drawable of that name.
        int id = packResources == null || drawable == null ? 0 : packResources.getIdentifier(drawable, "drawable", packName);
        return id != 0 ? packResources.getDrawable(id, null) : info.loadIcon(packageManager);
    }
}
