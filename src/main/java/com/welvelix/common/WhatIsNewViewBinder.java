/*
 * Puts each non-null row value into its text view and reports it as handled, so SimpleAdapter
 * skips its default binding; a null value falls back to that binding.
 */
package com.welvelix.common;

import android.view.View;
import android.widget.SimpleAdapter;

import com.welvelix.apphider.R;

import org.holoeverywhere.widget.TextView;

final class WhatIsNewViewBinder implements SimpleAdapter.ViewBinder {

	@Override
	public final boolean setViewValue(View view, Object data, String textRepresentation) {
		boolean bound = false;
		if (data == null)
			return bound;
		switch (view.getId()) {
		case R.id.tv_list_item_what_is_new_content:
			((TextView) view).setText((String) data);
			break;
		}
		// Any non-null value counts as handled
		bound = true;
		return bound;
	}

}
