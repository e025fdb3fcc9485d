/*
 * Lists launcher apps in a four-column GridView built in code. On each resume, refreshDrawer
 * queries activities with the MAIN action and LAUNCHER category and drops those whose package is
 * in the hidden-apps set in default shared preferences. It then sets a new adapter whose cells
 * show the label and the icon-pack icon. A tap starts the tapped activity in a new task.
 */
package com.welrovan.android13.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import filemanager.HideAppsFragment;
import utils.IconPackManager;

/**
 * The start menu's app drawer: the launchable apps but the hidden ones, with their icons from the
 * icon pack; a tap opens the app.
 */
public final class DrawerFragment extends Fragment {
    private GridView gridView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(4);
        return gridView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDrawer();
    }

    public void refreshDrawer() {
        PackageManager packageManager = requireContext().getPackageManager();
        // A missing set counts as nothing hidden.
        Set<String> hidden = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getStringSet(HideAppsFragment.HIDDEN_APPS, Collections.emptySet());
        ArrayList<ResolveInfo> apps = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            // Hiding works by package, so every launcher activity of a hidden package is left out.
            if (!hidden.contains(info.activityInfo.packageName)) {
                apps.add(info);
            }
        }
        IconPackManager iconPack = IconPackManager.getInstance(requireContext());
        gridView.setAdapter(new ArrayAdapter<ResolveInfo>(requireContext(), 0, apps) {
            @NonNull
            @Override
            public View getView(int position, View view, @NonNull ViewGroup parent) {
                // Builds a new TextView on every call and ignores the recycled view argument.
                TextView label = new TextView(getContext());
                ResolveInfo info = getItem(position);
                label.setText(info.loadLabel(packageManager));
                label.setTextColor(Color.WHITE);
                label.setGravity(Gravity.CENTER);
                label.setCompoundDrawablesWithIntrinsicBounds(null, iconPack.getIcon(info), null, null);
                return label;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions index the same apps list the adapter was built on, so the tapped cell and
            // the launched activity match.
            ResolveInfo info = apps.get(position);
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
    }
}
