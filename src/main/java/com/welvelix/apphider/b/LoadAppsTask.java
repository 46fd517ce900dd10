/*
 * Loads the lost apps off the main thread and then rebuilds the adapter. It replaces the adapter's
 * items and recomputes sections by first sort-key character. It restores each entry's checked flag
 * from the fragment's selected keys, switches between the loading bar and the content, and
 * refreshes the count. The fragment's fields are read and written directly, so the task must start
 * after the fragment's views and adapter exist.
 */
package com.welvelix.apphider.b;

import android.os.AsyncTask;
import android.view.View;

import com.welvelix.apphider.SelectableAppEntry;

import java.util.List;
import java.util.Set;

final class LoadAppsTask extends AsyncTask {
	final LostAppFragment fragment;

	LoadAppsTask(LostAppFragment fragment) {
		this.fragment = fragment;
	}

	protected final Object doInBackground(Object... params) {
		return this.fragment.loadLostApps();
	}

	protected final void onPostExecute(Object v) {
		List data = (List) v;
		// Cleared first so that isEmpty falls back to the real item count.
		this.fragment.adapter.loading = false;
		this.fragment.apps = data;
		AppListAdapter adapter = this.fragment.adapter;
		Set selectedKeys = this.fragment.selectedKeys;
		adapter.clear();
		if (data != null) {
			adapter.addAll(data);
		}
		adapter.sectionCounts.clear();
		adapter.sections.clear();
		// A run ends when the first character changes. E.g. sort keys A,A,B,C,C give counts
		// [2,1,2] and letters A,B,C.
		if (data != null && data.size() > 0) {
			char lastChar = ((SelectableAppEntry) data.get(0)).getSortKey().charAt(0);
			int counter = 0;
			for (Object o : data) {
				char firstChar = ((SelectableAppEntry) o).getSortKey().charAt(0);
				if (lastChar == firstChar) {
					counter++;
				} else {
					adapter.sectionCounts.add(Integer.valueOf(counter));
					adapter.sections.add(new SectionLetter(lastChar));
					lastChar = firstChar;
					counter = 1;
				}
				SelectableAppEntry selectableApp = (SelectableAppEntry) o;
				// reload empties this set before starting the task, so after a reload every entry
				// starts unchecked.
				if (selectedKeys.contains(selectableApp.getPackageActivityKey())) {
					selectableApp.checked = true;
				} else {
					selectableApp.checked = false;
				}
			}
			// The last run never reaches a change of character inside the loop, so it is added
			// here.
			adapter.sectionCounts.add(Integer.valueOf(counter));
			adapter.sections.add(new SectionLetter(lastChar));
		}
		
		this.fragment.loadingBar.setVisibility(View.GONE);
		
		if (data != null && data.size() > 0) {
			this.fragment.contentLayout.setVisibility(View.VISIBLE);
		} else {
			this.fragment.contentLayout.setVisibility(View.GONE);
		}
		this.fragment.updateCount();
	}

	protected final void onPreExecute() {
		fragment.loadingBar.setVisibility(View.VISIBLE);
		fragment.contentLayout.setVisibility(View.GONE);
	}
}
