package com.welrovan.android13.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.style.launcher.android13.R;

import views.ViewLookup;

/**
 * Assigns toolbar, enableSwitch and _recyclerView on target by looking up view ids in source. Each
 * quoted text names the field being bound.
 */
public class MinibarEditActivity_ViewBinding implements Unbinder {
    @UiThread
    public MinibarEditActivity_ViewBinding(MinibarEditActivity target, View source) {
        target.toolbar = ViewLookup.findView(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.enableSwitch = ViewLookup.findView(source, R.id.enableSwitch, "field 'enableSwitch'", SwitchCompat.class);
        target._recyclerView = ViewLookup.findView(source, R.id.recyclerView, "field '_recyclerView'", RecyclerView.class);
    }
}
