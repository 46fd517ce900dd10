package com.welvelix.apphider.b;

import android.widget.CheckBox;
import android.widget.ImageView;

import org.holoeverywhere.widget.TextView;

/**
 * Per-row view cache, stored in the row's tag by AddAppListAdapter.getView.
 */
final class AddAppViewHolder {
    TextView name;
    ImageView icon;
    CheckBox checkBox;

    final AddAppListAdapter adapter;

    AddAppViewHolder(AddAppListAdapter adp) {
        this.adapter = adp;
    }
}
