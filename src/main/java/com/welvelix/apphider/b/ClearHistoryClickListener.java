/*
 * Clears history from settings. It deletes every row of the recent_apps table, resets the stored
 * hide-again reminder package and activity, and shows a short toast confirming the clear.
 */
package com.welvelix.apphider.b;

import android.widget.Toast;

import com.welvelix.apphider.AppHiderUtils;
import com.welvelix.apphider.database.DatabaseHolder;
import com.welvelix.apphider.database.RecentAppsStore;

import com.welvelix.apphider.R;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.preference.Preference;

final class ClearHistoryClickListener implements
		Preference.OnPreferenceClickListener {
	final SettingsFragment fragment;

	ClearHistoryClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onPreferenceClick(Preference prefs) {
		Activity activity = fragment.getSupportActivity();
		DatabaseHolder holder = new RecentAppsStore(activity).databaseHelper;
		// A null where clause with null arguments deletes all rows in the table.
		DatabaseHolder.database.getWritableDatabase().delete("recent_apps", null,
				null);
		
		// The reminder's package and activity are reset together, so neither is left set without
		// the other.
		AppHiderUtils.setHideAgainRemindPackage(activity, null);
		AppHiderUtils.setHideAgainRemindActivity(activity, null);
		Toast.makeText(activity, R.string.toast_history_cleared,
				Toast.LENGTH_SHORT).show();
		return true;
	}
}
