/*
 * ButterKnife.bind in SettingsActivity finds this binding by its class name; the constructor fills
 * the toolbar field and fails if the layout lacks that view.
 */
package com.welrovan.android13.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.style.launcher.android13.R;

import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity settingsActivity, View view) {
        settingsActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    // Nothing to release
    @Override
    public void unbind() {
    }
}
