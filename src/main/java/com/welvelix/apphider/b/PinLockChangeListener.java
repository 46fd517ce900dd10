/*
 * Acts on the PIN-lock switch in settings by starting a separate activity flow. The new switch
 * value is accepted at once, and SettingsFragment.onResume later resets the switch according to
 * whether a lock is actually configured.
 */
package com.welvelix.apphider.b;

import android.content.Intent;

import com.welvelix.apphider.LockSettings;
import com.welvelix.apphider.activities.ChooseLockPasswordActivity;
import com.welvelix.apphider.activities.MainActivity;

import org.holoeverywhere.preference.Preference;

/**
 * Switching on opens PIN setup. Switching off asks for the PIN first, with request code
 * MainActivity.REQUEST_CONFIRM_LOCK_OFF.
 */
final class PinLockChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment fragment;

	PinLockChangeListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		SettingsFragment.logger.info("==> onPreferenceChange, newValue="
				+ newValue);
		if (((Boolean) newValue).booleanValue()) {
			Intent intent = new Intent(fragment.getSupportActivity(),
					ChooseLockPasswordActivity.class);
			fragment.getSupportActivity().startActivity(intent);
		} else {
			// The cast requires the settings fragment to be hosted in MainActivity. Any other host
			// throws ClassCastException here.
			MainActivity activity = (MainActivity) fragment
					.getSupportActivity();
			LockSettings lockSettings = new LockSettings(activity);
			lockSettings.startConfirmLock(activity, MainActivity.REQUEST_CONFIRM_LOCK_OFF);
		}
		return true;
	}

}
