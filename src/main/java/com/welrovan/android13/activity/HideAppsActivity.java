/*
 * Shows a one-page ViewPager holding a HideAppsFragment, under a toolbar whose title comes from
 * resources and which has an up arrow. The up arrow is routed to onBackPressed. When the activity
 * is destroyed, it releases the application's ad helper. FragmentsAdapter keeps pages and titles
 * in two parallel lists that are filled before the adapter is attached.
 */
package com.welrovan.android13.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.launcher.ui.BaseThemedActivity;

import com.style.launcher.android13.R;

import java.util.ArrayList;

import filemanager.HideAppsFragment;

import com.welrovan.android13.AppObject;

public class HideAppsActivity extends BaseThemedActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_apps);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar colour comes from a colour resource in the EasyPermissions library's
            // R class.
            getWindow().setStatusBarColor(getResources().getColor(pub.devrel.easypermissions.R.color.colorPrimaryDark));
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        // Pages are added before setAdapter, so the pager sees them on its first layout without
        // needing notifyDataSetChanged.
        FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager());
        Fragment fragment = new HideAppsFragment();
        adapter.fragments.add(fragment);
        // Each fragment needs a matching title, because the page count is taken from titles.
        adapter.titles.add("Skip");
        viewPager.setAdapter(adapter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.pref_title__hide_apps));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar has just been
        // called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public final void onDestroy() {
        // Releases the app's ad helper before the activity's own teardown runs.
        AppObject.instance.adHelper.destroy();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up behaves like back; the item is still passed to the superclass and its result is
            // returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public static final class FragmentsAdapter extends FragmentPagerAdapter {
        /**
         * Parallel to titles: index i in both lists describes the same page.
         */
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public FragmentsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // getItem uses the same position on fragments, so both lists must stay the same
            // length.
            return this.titles.size();
        }

        @Override
        @NonNull
        public final Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
