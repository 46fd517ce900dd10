/*
 * Handles a choice in the app-name dialog. The chosen index switches which launcher alias is
 * enabled and is saved as the app-name index. The target settings fragment's summary is then
 * refreshed from the stored index, and launcher processes are killed through AppQueries.
 */
package com.welvelix.apphider.b;

import android.content.DialogInterface;

import com.welvelix.apphider.AppHiderUtils;
import com.welvelix.apphider.AppQueries;

import com.welvelix.apphider.R;

import org.holoeverywhere.app.Activity;

final class AppNameDialogClickListener 
implements android.content.DialogInterface.OnClickListener {
AppNameDialogClickListener(AppNameDialogFragment fragment) {
	this.fragment = fragment;
}

public final void onClick(DialogInterface dialogInterface, int index) {
	Activity supportActivity = fragment.getSupportActivity();
	// The dialog row position is used both as the index into launcherActivityNames and as the
	// index into the app-name string array, so the two must list their entries in the same order.
	LauncherAliases.setLauncherAlias(supportActivity, index);
	AppHiderUtils.setAppNameIndex(supportActivity, index);
	// The name is read back through the stored index, so the summary shows the value that was
	// actually saved.
	String appName = LauncherAliases.getAppNameAt(fragment.getSupportActivity(), AppHiderUtils.getAppNameIndex(fragment.getSupportActivity()));
	((SettingsFragment)fragment.getTargetFragment()).appNamePref.setSummary(fragment.getString(R.string.setting_summary_app_name, appName));
	AppQueries.killLauncherProcesses(supportActivity);
}

final AppNameDialogFragment fragment;
}
