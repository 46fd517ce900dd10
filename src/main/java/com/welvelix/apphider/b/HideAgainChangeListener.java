/*
 * Saves the hide-again reminder switch through AppHiderUtils as soon as it changes. Returning true
 * lets the switch keep its new value.
 */
package com.welvelix.apphider.b;

import com.welvelix.apphider.AppHiderUtils;

import org.holoeverywhere.preference.Preference;

final class HideAgainChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment fragment;

	HideAgainChangeListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		SettingsFragment.logger.info("==> onPreferenceChange, newValue=" + newValue);
		boolean enabled = ((Boolean) newValue);
		AppHiderUtils.setHideAgainRemindEnabled(fragment.getSupportActivity(), enabled);
		return true;
	}
}
