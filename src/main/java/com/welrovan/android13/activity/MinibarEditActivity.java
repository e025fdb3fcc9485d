/*
 * Lets the user configure the minibar through default shared preferences. onCreate reads the
 * enabled flag and each entry's shown flag, both defaulting to true, into the switch and into one
 * EditMinibarItem per entry. onPause writes the switch state and every item's checked value back
 * in one editor batch.
 */
package com.welrovan.android13.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.style.launcher.android13.R;

import app.explorer.EditMinibarItem;
import app.launcher.ui.BaseThemedActivity;
import util.Minibar;

/**
 * Edits the start menu's minibar: enableSwitch turns it on or off, and each entry's check box
 * shows or hides that entry. The choices are kept when the screen leaves.
 */
public class MinibarEditActivity extends BaseThemedActivity {
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.enableSwitch) protected SwitchCompat enableSwitch;
    @BindView(R.id.recyclerView) protected RecyclerView _recyclerView;
    public final ItemAdapter<EditMinibarItem> itemAdapter = new ItemAdapter<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minibar_edit);
        // Binding must come after setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.minibar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        enableSwitch.setChecked(preferences.getBoolean(Minibar.ENABLED, true));
        for (Minibar.Item item : Minibar.getItems(this)) {
            // An entry with no saved key appears checked.
            itemAdapter.add(new EditMinibarItem(item, preferences.getBoolean(Minibar.key(item), true)));
        }
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _recyclerView.setAdapter(FastAdapter.with(itemAdapter));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause covers every way of leaving the screen, not only the back arrow. apply
        // writes asynchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean(Minibar.ENABLED, enableSwitch.isChecked());
        for (EditMinibarItem item : itemAdapter.getAdapterItems()) {
            // Keys come from Minibar.key on each item's entry, the same keys onCreate read.
            editor.putBoolean(Minibar.key(item.entry), item.checked);
        }
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts as back, and the super call still runs afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
