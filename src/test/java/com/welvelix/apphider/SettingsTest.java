/*
 * Drives the Settings screen under Robolectric. The app is launched through its launcher alias,
 * Settings is opened from the main menu, and rows are tapped through the fragment's ListView. Each
 * test then checks what AppHiderUtils, the package manager or the components record hold, and
 * reopen pauses and resumes the activity to show that the screen reads state back. The helpers
 * share main and settings, so openSettings must run before click or preference.
 */
package com.welvelix.apphider;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.welvelix.apphider.activities.ChooseLockPasswordActivity;
import com.welvelix.apphider.activities.ConfirmLockPasswordActivity;
import com.welvelix.apphider.activities.FindLostAppsActivity;
import com.welvelix.apphider.b.SettingsFragment;
import com.welvelix.apphider.database.RecentAppsStore;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.SwitchPreference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Context context;
    ActivityController<? extends Activity> main;
    SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        context = TestDevice.reset();
    }

    /** Launches the app, unless a test already did, and opens Settings from its menu. */
    void openSettings() throws Exception {
        // A test that must pass the lock screen launches first; in that case the existing
        // controller is kept.
        if (main == null) {
            main = TestDevice.launch();
        }
        shadowOf(main.get()).clickMenuItem(R.id.mi_setting);
        // The fragment shows up only after the menu click has been processed, so the looper runs
        // until settings() returns it.
        TestDevice.idleUntil(() -> settings() != null);
        settings = settings();
    }

    SettingsFragment settings() {
        android.support.v4.app.Fragment shown = ((org.holoeverywhere.app.Activity) main.get())
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Gives null for any other fragment or for one not yet resumed, which is the condition
        // openSettings polls on.
        return shown instanceof SettingsFragment && shown.isResumed() ? (SettingsFragment) shown : null;
    }

    Preference preference(int id) {
        return settings.findPreference(id);
    }

    /** Taps a preference's row. */
    void click(int id) {
        ListView list = TestDevice.find(settings.getView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the Preference object, so settings must still be
            // the fragment that owns this list.
            if (list.getAdapter().getItem(i) == preference(id)) {
                // The position also serves as the row id, and no view is passed; the looper is
                // drained so the click's effects are in place before the caller checks them.
                list.performItemClick(null, i, i);
                TestDevice.idle();
                return;
            }
        }
        fail("no row for preference " + id);
    }

    void reopen() {
        // Only pauses and resumes, so the same fragment stays and the settings field is still
        // valid; the asserts that follow show the switches are refreshed from storage on resume.
        main.pause().resume();
    }

    @Test
    public void switchingThePinLockOnSetsAPinAndOffAsksForItThenClearsIt() throws Exception {
        openSettings();
        assertFalse(((SwitchPreference) preference(R.id.switch_pin_lock_status)).isChecked());
        assertFalse(preference(R.id.prefs_change_pin).isEnabled());
        click(R.id.switch_pin_lock_status);
        // Turning the switch on only starts ChooseLockPasswordActivity. That screen is not run
        // here, so the PIN is stored directly below.
        assertEquals(ChooseLockPasswordActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // Stores a hashed PIN directly and reopens, after which the switch is on and Change PIN is
        // enabled.
        AppHiderUtils.setLockPin(context, LockPasswordStore.hashPassword("1234"));
        reopen();
        assertTrue(((SwitchPreference) preference(R.id.switch_pin_lock_status)).isChecked());
        assertTrue(preference(R.id.prefs_change_pin).isEnabled());
        click(R.id.prefs_change_pin);
        assertEquals(ChooseLockPasswordActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        click(R.id.switch_pin_lock_status);
        // Switching off with a PIN set asks for it first: ConfirmLockPasswordActivity is started
        // for a result with request code 27, and the PIN is cleared once RESULT_OK is delivered
        // back.
        ShadowActivity.IntentForResult asked = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(ConfirmLockPasswordActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(27, asked.requestCode);
        // The result is handed straight back without running the lock screen; enterPassword runs
        // that screen for real.
        shadowOf(main.get()).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertNull(AppHiderUtils.getLockPin(context));
        reopen();
        assertFalse(((SwitchPreference) preference(R.id.switch_pin_lock_status)).isChecked());
    }

    /** Types the password into the lock screen that MainActivity asked for with this request code. */
    void enterPassword(int requestCode) {
        ShadowActivity.IntentForResult asked = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        // The lock screen is built from the same intent, so it gets whatever extras MainActivity
        // put on it.
        Activity lock = Robolectric.buildActivity(ConfirmLockPasswordActivity.class, asked.intent).setup().get();
        // Types "aB1": shift before 'B' and mode before '1' switch the layout so that those keys
        // exist, then the newline key confirms, and the lock screen must end with RESULT_OK.
        TestDevice.tap(lock, 'a', -1, 'B', -2, '1', '\n');
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // The lock activity runs in its own controller, so its result is delivered to MainActivity
        // by hand.
        shadowOf(main.get()).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void switchingOffAPasswordLockClearsItToo() throws Exception {
        // Lock type 2 with a stored password hash makes MainActivity ask for the password with
        // request code 1 at launch, before Settings can be opened.
        AppHiderUtils.setLockType(context, 2);
        AppHiderUtils.setLockPassword(context, LockPasswordStore.hashPassword("aB1"));
        main = TestDevice.launch();
        enterPassword(1);
        openSettings();
        assertTrue(((SwitchPreference) preference(R.id.switch_pin_lock_status)).isChecked());
        click(R.id.switch_pin_lock_status);
        enterPassword(27);
        reopen();
        assertFalse(((SwitchPreference) preference(R.id.switch_pin_lock_status)).isChecked());
        assertFalse(preference(R.id.prefs_change_pin).isEnabled());
        // Once the lock is cleared, a fresh launch asks for no password.
        assertNull(shadowOf(TestDevice.launch().get()).getNextStartedActivityForResult());
    }

    @Test
    public void clearHistoryForgetsRecentAndRememberedApps() throws Exception {
        // The recent-apps database and the hide-again reminder are seeded with the same app, so
        // clearing history must empty all three.
        TestDevice.installApp("com.example.notes", "Notes", false);
        new RecentAppsStore(context).recordRecentApp("com.example.notes", "com.example.notes.MainActivity");
        AppHiderUtils.setHideAgainRemindPackage(context, "com.example.notes");
        AppHiderUtils.setHideAgainRemindActivity(context, "com.example.notes.MainActivity");
        openSettings();
        click(R.id.prefs_clear_history);
        // getRecentApps gives null, not an empty list, once nothing is recorded.
        assertNull(AppQueries.getRecentApps(context));
        assertNull(AppHiderUtils.getHideAgainRemindPackage(context));
        assertNull(AppHiderUtils.getHideAgainRemindActivity(context));
    }

    @Test
    public void theChosenAppNameIsTheOnlyLauncherAliasAndIsReadBack() throws Exception {
        openSettings();
        assertEquals("Shown in the launcher as App Hider", preference(R.id.prefs_app_name).getSummary());
        click(R.id.prefs_app_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView names = TestDevice.find(dialog.getWindow().getDecorView(), ListView.class);
        // Picks the third entry in the dialog; the assertions below expect it to be Notes and
        // alias index 2.
        names.performItemClick(null, 2, 2);
        TestDevice.idle();
        assertEquals("Shown in the launcher as Notes", preference(R.id.prefs_app_name).getSummary());
        PackageManager pm = context.getPackageManager();
        // Exactly one of the four aliases, each named by the package plus
        // launcherActivityNames[i], must be enabled: index 2 is enabled, and 0, 1 and 3 are
        // disabled.
        for (int i = 0; i < 4; i++) {
            ComponentName alias = new ComponentName(context, "com.welvelix.apphider." + com.welvelix.apphider.b.LauncherAliases.launcherActivityNames[i]);
            assertEquals(i == 2 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    pm.getComponentEnabledSetting(alias));
        }
        reopen();
        assertEquals("Shown in the launcher as Notes", preference(R.id.prefs_app_name).getSummary());
    }

    @Test
    public void theHideAgainSwitchIsStoredAndReadBack() throws Exception {
        openSettings();
        // The reminder switch starts on; one tap must store false, and the switch must still be
        // off after a reopen.
        assertTrue(((SwitchPreference) preference(R.id.switch_pin_hide_again_remind)).isChecked());
        click(R.id.switch_pin_hide_again_remind);
        assertFalse(AppHiderUtils.isHideAgainRemindEnabled(context));
        reopen();
        assertFalse(((SwitchPreference) preference(R.id.switch_pin_hide_again_remind)).isChecked());
    }

    @Test
    public void findLostAppsListsADisabledUnrecordedActivityAndUnhidesIt() throws Exception {
        // Both apps are launchers and neither is recorded by the app, but only Lost's activity is
        // disabled, so the finder must list exactly one entry.
        ActivityInfo lost = TestDevice.installApp("com.example.lost", "Lost", false);
        TestDevice.installApp("com.example.shown", "Shown", false);
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(lost.packageName, lost.name),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        openSettings();
        click(R.id.prefs_find_lost_app);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FindLostAppsActivity.class.getName(), next.getComponent().getClassName());
        // The finder is built from the intent Settings sent and fills its list asynchronously,
        // hence idleUntil.
        final Activity finder = Robolectric.buildActivity(FindLostAppsActivity.class, next).setup().get();
        final ListView list = (ListView) finder.findViewById(R.id.lv_lost_app);
        TestDevice.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Lost", ((AppEntry) list.getAdapter().getItem(0)).getLabel());
        assertFalse(TestDevice.menuItem(finder, R.id.mi_unhide).isEnabled());

        list.performItemClick(null, 0, 0);
        assertTrue(TestDevice.menuItem(finder, R.id.mi_unhide).isEnabled());
        shadowOf(finder).clickMenuItem(R.id.mi_unhide);
        // Unhiding must write an enabled line for Lost's activity to the components record, and
        // Unhide must then become disabled again; both finish asynchronously, so each is polled.
        TestDevice.idleUntil(() -> TestDevice.components().contains("com.example.lost/com.example.lost.MainActivity enabled"));
        TestDevice.idleUntil(() -> !TestDevice.menuItem(finder, R.id.mi_unhide).isEnabled());
    }
}
