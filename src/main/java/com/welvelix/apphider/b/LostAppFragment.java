/*
 * Lists activities of installed packages that are disabled but not recorded as hidden, and lets
 * the user tick some of them and enable them again. onActivityCreated sets up the adapter and
 * action bar, then calls reload, which clears the selection and starts LoadAppsTask to fill apps,
 * the adapter and its sections. An item click flips that entry's checked flag and keeps
 * selectedKeys in step. The unhide menu item is enabled only when the selection is not empty and
 * starts UnhideAppsTask, which reloads the list when it ends. The instance is retained across
 * configuration changes.
 */
package com.welvelix.apphider.b;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.welvelix.apphider.AppQueries;
import com.welvelix.apphider.SelectableAppEntry;
import com.welvelix.common.DebugLogger;

import com.welvelix.apphider.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;

public final class LostAppFragment extends Fragment implements AdapterView.OnItemClickListener {
	final static DebugLogger logger = new DebugLogger("LostAppFragment");
	LinearLayout contentLayout;
	AppListAdapter adapter;
	ListView listView;
	/**
	 * Holds the same entries in the same order as the adapter, so a click position indexes it
	 * directly. It is null until the first load finishes.
	 */
	List apps;
	ProgressBar loadingBar;
	/**
	 * Package-activity keys of the ticked entries. The set lives on with the retained instance and
	 * is created only while it is still null.
	 */
	Set selectedKeys;
	TextView itemCountView;

	/**
	 * Runs on LoadAppsTask's worker thread. Each activity that has a label, whose enabled setting
	 * is exactly disabled and which is not recorded as hidden becomes one entry. A package that
	 * cannot be found is logged and skipped.
	 */
	final List loadLostApps() {
		List lostApps = new ArrayList();
		PackageManager packageManager = getActivity().getPackageManager();
		
		List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo appInfo : installedApps) {
			logger.info("Installed package :" + appInfo.packageName);
			PackageInfo packageInfo;
			try {
				// Newer platforms leave disabled activities out unless asked for them.
				packageInfo = packageManager.getPackageInfo(appInfo.packageName, PackageManager.GET_ACTIVITIES | PackageManager.GET_DISABLED_COMPONENTS);
				ActivityInfo[] actInfos = packageInfo.activities;
				// A package with no activities reports null here rather than an empty array.
				if (actInfos == null) {
					continue;
				}

				for (ActivityInfo actInfo : actInfos) {
					// filter activities without name
					CharSequence name = actInfo.loadLabel(packageManager);
					if (TextUtils.isEmpty(name)) {
						continue;
					}
					// only show disabled 
					ComponentName cn = new ComponentName(actInfo.packageName, actInfo.name);
					int state = packageManager.getComponentEnabledSetting(cn);
					// Default and enabled states are skipped as well, so only components
					// explicitly set to disabled are counted.
					if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
						continue;
					}
					// only show lost apps, not ones still tracked as hidden
					if (AppQueries.isAppHidden(getActivity(), actInfo.packageName, actInfo.name)) {
						continue;
					}
					lostApps.add(new SelectableAppEntry(packageManager, actInfo));
				}
			} catch (PackageManager.NameNotFoundException e) {
				logger.logException("", e);
			}
		}
		return lostApps;
	}

	/**
	 * Shows the selection size in the action bar and asks for the menu to be rebuilt, so
	 * onPrepareOptionsMenu re-checks the unhide item.
	 */
	final void updateCount() {
		itemCountView.setText(Integer.toString(this.selectedKeys.size()));
		getSupportActivity().supportInvalidateOptionsMenu();
	}

	/**
	 * The selection is cleared before loading so that no key refers to an entry that was just
	 * enabled.
	 */
	final void reload() {
		selectedKeys.clear();
		updateCount();
		new LoadAppsTask(this).execute(new Void[0]);
	}

	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (selectedKeys == null) {
			selectedKeys = new HashSet();
		}
		adapter = new AppListAdapter(getSupportActivity());
		// Set before the adapter is attached, so the empty view stays hidden until the first load
		// completes.
		adapter.loading = true;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setHasOptionsMenu(true);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getString(R.string.find_lost_apps));
		
		View customView = LayoutInflater.from(getSupportActivity()).inflate(R.layout.action_bar_item_counter, null);
		itemCountView = (TextView) customView.findViewById(R.id.action_item_count);
		actionBar.setCustomView(customView);
		actionBar.setDisplayShowCustomEnabled(true);
		reload();
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps fields such as selectedKeys and apps when the activity is recreated. Views are
		// rebuilt in onCreateView.
		setRetainInstance(true);
	}

	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first leaves only this fragment's actions in the menu.
		menu.clear();
		inflater.inflate(R.menu.actions_unhide_app, menu);
	}

	public final View onCreateView(LayoutInflater inflater,
								   ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_lost_activity);
		listView = (ListView) rootView.findViewById(R.id.lv_lost_app);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
		TextView emptyView = (TextView) rootView.findViewById(R.id.empty_view);
		// The list shows this view when the adapter reports empty, which AppListAdapter holds back
		// while loading.
		listView.setEmptyView(emptyView);
		return rootView;
	}

	public final void onItemClick(AdapterView parent, View childView, int position, long id) {
		logger.info("==> onListItemClick, position=" + position + ", id=" + id);
		// After LoadAppsTask, apps and the adapter hold the same entry objects in the same order.
		SelectableAppEntry selectableApp = (SelectableAppEntry) this.apps.get(position);
		selectableApp.checked = !selectableApp.checked;
		// The flag is flipped on the shared entry object, so the redraw picks up the new checkbox
		// state in getView.
		this.adapter.notifyDataSetChanged();
		if (selectableApp.checked) {
			this.selectedKeys.add(selectableApp.getPackageActivityKey());
		} else {
			this.selectedKeys.remove(selectableApp.getPackageActivityKey());
		}
		updateCount();
	}

	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.mi_unhide: {
				logger.info("unhide button clicked");
				// Unhiding runs in the background. The task shows and dismisses the progress
				// dialog itself and reloads the list afterwards.
				new UnhideAppsTask(this).execute(new Set[]{selectedKeys});
				break;
			}
			default:{
				return super.onOptionsItemSelected(item);
			}
		}
		return true;
	}

	public final void onPrepareOptionsMenu(Menu menu) {
		MenuItem unhideItem = menu.findItem(R.id.mi_unhide);
		if (unhideItem != null) {
			// Disabled when the selection is empty. updateCount triggers this check after every
			// change.
			unhideItem.setEnabled(this.selectedKeys.size() > 0);
		}
	}
}
