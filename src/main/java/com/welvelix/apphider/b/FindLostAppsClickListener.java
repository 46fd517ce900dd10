/*
 * When its preference is clicked, starts FindLostAppsActivity with an explicit intent from the
 * settings fragment's host activity. It returns true so the click counts as handled.
 */
package com.welvelix.apphider.b;

import android.content.Intent;

import com.welvelix.apphider.activities.FindLostAppsActivity;

import org.holoeverywhere.preference.Preference;

final class FindLostAppsClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment fragment;

	FindLostAppsClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(this.fragment.getSupportActivity(), FindLostAppsActivity.class);
		fragment.getSupportActivity().startActivity(intent);
		return true;
	}
}
