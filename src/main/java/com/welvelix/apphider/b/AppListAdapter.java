/*
 * Backs a list of selectable app entries, where each row shows a label, a checkbox and an icon,
 * and supplies fast-scroll sections. LoadAppsTask fills the adapter. It also writes sectionCounts
 * and sections directly, adding one count and one letter for each run of entries that share a
 * first sort-key character, so the two lists stay the same length and in the same order. Each
 * bound row loads its icon on its own background task. The loading flag keeps the list from
 * reporting empty before the first load finishes.
 */
package com.welvelix.apphider.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.welvelix.apphider.SelectableAppEntry;

import com.welvelix.apphider.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.holoeverywhere.ArrayAdapter;
import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.TextView;

public final class AppListAdapter extends ArrayAdapter implements SectionIndexer {
	/**
	 * Item count per section, in the same order as sections. LoadAppsTask makes the counts add up
	 * to the number of items.
	 */
	List sectionCounts;
	List sections;
	private Context context;
	private final LayoutInflater inflater;
	/**
	 * Set to true before the first load and cleared by LoadAppsTask. While it is true, isEmpty
	 * reports false, so the empty view stays hidden.
	 */
	boolean loading = false;

	public AppListAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_2);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sectionCounts = new LinkedList();
		this.sections = new ArrayList();
		this.context = context;
	}

	/**
	 * Sums the sizes of the sections before the given one to give its first position. E.g. counts
	 * [3,2,4] with section 2 give 5. Values past the end give the item total.
	 */
	public final int getPositionForSection(int section) {
		int position = 0;
		for (int p = 0; (p < section) && (p < this.sectionCounts.size()); p++) {
			position += ((Integer) this.sectionCounts.get(p)).intValue();
		}
		return position;
	}

	/**
	 * Adds up section sizes until the running total passes position. E.g. with counts [3,2,4] and
	 * position 4: 3 is not above 4, so the total becomes 3; then 3+2=5 is above 4, which gives
	 * section 1. Positions at or past the item total give -1.
	 */
	public final int getSectionForPosition(int position) {
		int total = 0;
		for (int i = 0; (i < this.sectionCounts.size()); i++)
			if (total + ((Integer) this.sectionCounts.get(i)).intValue() > position) {
				return i;
			}
			else {
				total += ((Integer) this.sectionCounts.get(i)).intValue();
			}
		return -1;
	}

	public final Object[] getSections() {
		// The fast-scroll overlay shows each section through its toString, which is a single
		// character.
		return this.sections.toArray(new SectionLetter[this.sections.size()]);
	}

	@SuppressLint("NewApi")
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are inflated and looked up only for a new row. A recycled row reuses the
		// holder stored as its tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item_app, parent, false);
			holder = new ViewHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_app_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_app_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SelectableAppEntry item = (SelectableAppEntry) getItem(position);
		holder.nameView.setText(item.getLabel());
		holder.checkBox.setChecked(item.checked);
		// A new icon task starts on every bind, including when a recycled row is bound again.
		LoadIconTask task = new LoadIconTask(this.context, holder.iconView, item);
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor is
		// requested to load icons in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}

		return convertView;
	}

	public final boolean isEmpty() {
		if (this.loading) {
			return false;
		}
		return super.isEmpty();
	}

}
