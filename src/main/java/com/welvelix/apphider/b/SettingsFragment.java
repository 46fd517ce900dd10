/*
 * Builds the settings screen from the preferences XML and connects its entries to listener
 * classes, each of which keeps a reference back to this fragment. onCreate must load the XML
 * before onActivityCreated looks the preferences up by id. onResume refreshes the PIN switch, the
 * change-PIN entry, the app-name summary and the hide-again switch from stored state, so changes
 * made on other screens show when the user returns.
 */
package com.welvelix.apphider.b;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.welvelix.apphider.AppHiderUtils;
import com.welvelix.apphider.LockSettings;
import com.welvelix.common.DebugLogger;

import com.welvelix.apphider.R;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.PreferenceFragment;
import org.holoeverywhere.preference.SwitchPreference;

public class SettingsFragment extends PreferenceFragment {
	static final DebugLogger logger = new DebugLogger(SettingsFragment.class.getSimpleName());
	private LockSettings lockSettings;
	private SwitchPreference pinLockPref;
	private Preference changePinPref;
	/**
	 * Package-visible so that AppNameDialogClickListener can update its summary after a choice.
	 */
	Preference appNamePref;
	private SwitchPreference hideAgainPref;
	private Preference findLostPref;

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getString(R.string.navigation_setting));

		// Created here and read in onResume, which runs after onActivityCreated.
		lockSettings = new LockSettings(getSupportActivity());
		pinLockPref = (SwitchPreference) getPreferenceScreen().findPreference(R.id.switch_pin_lock_status);
		changePinPref = (Preference) getPreferenceScreen().findPreference(R.id.prefs_change_pin);

		pinLockPref.setOnPreferenceChangeListener(new PinLockChangeListener(this));
		getPreferenceScreen().findPreference(R.id.prefs_clear_history).setOnPreferenceClickListener(
				new ClearHistoryClickListener(this));
		appNamePref = getPreferenceScreen().findPreference(R.id.prefs_app_name);
		appNamePref.setOnPreferenceClickListener(new AppNameClickListener(this));
		hideAgainPref = (SwitchPreference) getPreferenceScreen().findPreference(R.id.switch_pin_hide_again_remind);
		hideAgainPref.setOnPreferenceChangeListener(new HideAgainChangeListener(this));
		findLostPref = getPreferenceScreen().findPreference(R.id.prefs_find_lost_app);
		findLostPref.setOnPreferenceClickListener(new FindLostAppsClickListener(this));
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	public void onResume() {
		super.onResume();
		Activity activity = getSupportActivity();

		// The switch follows the lock that is actually configured, not its last toggled value. A
		// PIN setup or confirmation that leaves the lock unchanged therefore leaves the switch as
		// it was.
		boolean isPinEnabled = lockSettings.isLockConfigured();
		pinLockPref.setChecked(isPinEnabled);
		// Changing the PIN is offered only while a lock is configured.
		changePinPref.setEnabled(isPinEnabled);

		// The stored index selects the app-name array entry, just as the dialog does.
		String name = LauncherAliases.getAppNameAt(activity, AppHiderUtils.getAppNameIndex(getSupportActivity()));
		appNamePref.setSummary(getString(R.string.setting_summary_app_name, name));
		hideAgainPref.setChecked(AppHiderUtils.isHideAgainRemindEnabled(activity));
	}
}
