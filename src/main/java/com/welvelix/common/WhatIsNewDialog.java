/*
 * Builds a dialog that lists the given feature strings one per row, titled with the version name
 * and closed by an OK button. Each string goes into a one-entry map keyed "ItemMessage".
 * SimpleAdapter binds that entry through WhatIsNewViewBinder to the row's text view. The caller
 * still has to show the returned dialog.
 */
package com.welvelix.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleAdapter;

import com.welvelix.apphider.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.ListView;

public final class WhatIsNewDialog {
	public static Dialog createDialog(Context context, String[] features, String versionName) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_what_is_new, null);
		ListView lvWhatIsNew = (ListView) view.findViewById(R.id.lv_what_is_new);

		String[] from = new String[] { "ItemMessage" };
		int[] to = new int[] { R.id.tv_list_item_what_is_new_content };

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		// A null features array throws here; an empty one yields an empty list.
		for (int i = 0; i < features.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(from[0], features[i]);
			data.add(map);
		}

		SimpleAdapter adapter = new SimpleAdapter(
				context,
				data,
				R.layout.list_item_what_is_new,
				from, to);

		adapter.setViewBinder(new WhatIsNewViewBinder());
		lvWhatIsNew.setAdapter(adapter);

		// With a null click listener, the OK button only dismisses the dialog.
		return new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.dialog_title_what_is_new, versionName))
				.setView(view)
				.setPositiveButton(R.string.ok, null)
				.create();
	}
}
