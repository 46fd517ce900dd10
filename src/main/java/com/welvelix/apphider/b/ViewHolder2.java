package com.welvelix.apphider.b;

import android.widget.CheckBox;
import android.widget.ImageView;

import org.holoeverywhere.widget.TextView;

/**
 * Per-row view cache, stored in the row's tag by AppListAdapter2.getView.
 */
final class ViewHolder2 {
    TextView name;
    ImageView icon;
    CheckBox checkBox;

    final AppListAdapter2 adapter;

    ViewHolder2(AppListAdapter2 adp) {
        this.adapter = adp;
    }
}
