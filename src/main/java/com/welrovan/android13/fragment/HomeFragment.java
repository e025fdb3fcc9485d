/*
 * Shows the shown minibar entries in a ListView built in code and rebuilds the list and its
 * adapter on each resume. A tap passes the entry's title to HomeActivity.openEntry.
 */
package com.welrovan.android13.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welrovan.android13.activity.HomeActivity;

import java.util.ArrayList;

import app.explorer.MinibarAdapter;
import util.Minibar;

/**
 * The start menu's minibar: the entries the minibar editor left on; a tap opens one.
 */
public final class HomeFragment extends Fragment {
    private ListView listView;
    private ArrayList<Minibar.Item> items;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        // Reads items filled by refreshPage in onResume. The host activity must be a HomeActivity,
        // or the cast throws.
        listView.setOnItemClickListener((parent, view, position, id) ->
                ((HomeActivity) requireActivity()).openEntry(items.get(position).title));
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPage();
    }

    public void refreshPage() {
        // Reloading on each resume picks up what the minibar editor saved when it paused.
        items = Minibar.getShownItems(requireContext());
        listView.setAdapter(new MinibarAdapter(requireContext(), items));
    }
}
