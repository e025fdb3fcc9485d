/*
 * Builds a multiple-choice ListView in code, with one row for each launcher activity in the order
 * the package manager returns them, and checks the rows whose package is in the stored set. Each
 * tap updates an in-memory copy of that set and writes a fresh copy back to the default shared
 * preferences.
 */
package filemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The launchable apps with check boxes; the packages of the checked ones are kept under
 * HIDDEN_APPS, and the app drawer leaves them out.
 */
public final class HideAppsFragment extends Fragment {
    public static final String HIDDEN_APPS = "hidden_apps";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PackageManager packageManager = requireContext().getPackageManager();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The stored set is copied because the set returned by getStringSet must not be modified.
        // The empty default means nothing is checked on first use.
        Set<String> hidden = new HashSet<>(preferences.getStringSet(HIDDEN_APPS, Collections.emptySet()));
        List<ResolveInfo> apps = packageManager.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        ArrayList<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : apps) {
            labels.add(info.loadLabel(packageManager));
        }
        ListView listView = new ListView(inflater.getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice, labels));
        // Row positions match indices into apps because labels was filled in the same order.
        for (int i = 0; i < apps.size(); i++) {
            listView.setItemChecked(i, hidden.contains(apps.get(i).activityInfo.packageName));
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Two launcher activities of one package share one entry. Checking either row hides
            // the package, and unchecking one removes it while the other row still shows checked.
            String packageName = apps.get(position).activityInfo.packageName;
            if (listView.isItemChecked(position)) {
                hidden.add(packageName);
            } else {
                hidden.remove(packageName);
            }
            // A new set is written on every tap, since putting back the instance that was read can
            // leave the change unsaved.
            preferences.edit().putStringSet(HIDDEN_APPS, new HashSet<>(hidden)).apply();
        });
        return listView;
    }
}
