/*
 * Caches a row's icon, name and checkbox views, so AppListAdapter looks them up only when a row is
 * first inflated.
 */
package com.welvelix.apphider.b;

import android.widget.CheckBox;
import android.widget.ImageView;

import org.holoeverywhere.widget.TextView;

final class ViewHolder {
	private final AppListAdapter adapter;
	ImageView iconView;
	TextView nameView;
	CheckBox checkBox;

	ViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
