/*
 * On construction, binds three views from a source view into fields of a MinibarEditActivity: the
 * toolbar, the enable switch and the recycler view. Each is looked up by id and cast to its type.
 * Butter Knife's helper throws if a required view is missing, and the message names the field.
 */
package com.welrovan.android13.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.style.launcher.android13.R;

import butterknife.internal.Utils;

public class MinibarEditActivity_ViewBinding implements Unbinder {
    @UiThread
    public MinibarEditActivity_ViewBinding(MinibarEditActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.enableSwitch = Utils.findRequiredViewAsType(source, R.id.enableSwitch, "field 'enableSwitch'", SwitchCompat.class);
        target._recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field '_recyclerView'", RecyclerView.class);
    }

    // Nothing to release
    @Override
    public void unbind() {
    }
}
