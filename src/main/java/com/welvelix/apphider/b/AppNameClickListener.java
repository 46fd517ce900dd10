/*
 * Opens the app-name picker dialog when its settings preference is clicked. The settings fragment
 * is set as the dialog's target so the dialog's click handler can update that fragment's summary
 * afterwards.
 */
package com.welvelix.apphider.b;

import org.holoeverywhere.app.DialogFragment;
import org.holoeverywhere.preference.Preference;

final class AppNameClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment fragment;

	AppNameClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onPreferenceClick(Preference preference) {
		DialogFragment dialogFragment = AppNameDialogFragment.newInstance();
		dialogFragment.setTargetFragment(fragment, 0);
		dialogFragment.show(fragment.getSupportFragmentManager());
		return true;
	}
}
