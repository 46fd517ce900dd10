/*
 * Tests of the main screen. It lists hidden apps, and a click on a row unhides that app. The
 * version text opens the what's new dialog and a long click toggles debug logging, a choice that
 * persists across a new Application.onCreate. When a PIN is stored, launching asks for it first
 * and a cancel closes the app.
 */
package com.welvelix.apphider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import com.welvelix.apphider.activities.ConfirmLockPasswordActivity;
import com.welvelix.common.DebugLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Context context;

    @Before
    public void setUp() throws Exception {
        context = TestDevice.reset();
    }

    @Test
    public void listsTheHiddenAppsAndAClickUnhidesOne() throws Exception {
        ActivityInfo notes = TestDevice.installApp("com.example.notes", "Notes", false);
        ActivityInfo maps = TestDevice.installApp("com.example.maps", "Maps", false);
        List<SelectableAppEntry> apps = AppQueries.getLauncherApps(context);
        // Hides every launcher app, here the two just installed.
        assertTrue(AppQueries.hideApps(context, apps));

        Activity main = TestDevice.launch().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_hidden_apps);
        String screen = TestDevice.screen(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Maps") && screen.contains("Notes"));

        int notesRow = 0;
        // Column 3 of the hidden apps cursor holds the label; the rows are scanned because their
        // order is not fixed.
        while (!"Notes".equals(((Cursor) list.getItemAtPosition(notesRow)).getString(3))) {
            notesRow++;
        }
        list.performItemClick(null, notesRow, 0);
        // A click unhides the app and the list reloads, shrinking to a single row.
        TestDevice.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertFalse(TestDevice.screen(list).contains("Notes"));
        assertTrue(TestDevice.components().contains("com.example.notes/com.example.notes.MainActivity enabled\n"));
        // Only the clicked app's launcher activity is enabled again; Maps stays disabled.
        assertTrue(TestDevice.components().contains("com.example.maps/com.example.maps.MainActivity disabled\n"));
        List<SelectableAppEntry> recent = AppQueries.getRecentApps(context);
        assertEquals(1, recent.size());
        // An app that is unhidden becomes recent, recorded with its own activity name.
        assertEquals(notes.name, recent.get(0).activityInfo.name);
    }

    @Test
    public void theVersionOpensWhatsNewAndALongClickSwitchesTheLog() throws Exception {
        Activity main = TestDevice.launch().get();
        main.findViewById(R.id.tv_version).performClick();
        TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = TestDevice.screen(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("What's new in 1.0"));
        assertTrue(shown, shown.contains("Lock App Hider with a PIN"));

        main.findViewById(R.id.tv_version).performLongClick();
        // A long click turns logging on and stores the choice too.
        assertTrue(DebugLogger.enabled);
        assertTrue(AppHiderUtils.isDebugEnabled(context));
        // A new process reads the stored choice.
        DebugLogger.enabled = false;
        ((Application) context).onCreate();
        assertTrue(DebugLogger.enabled);

        main.findViewById(R.id.tv_version).performLongClick();
        // A second long click turns logging off again and clears the stored choice.
        assertFalse(DebugLogger.enabled);
        assertFalse(AppHiderUtils.isDebugEnabled(context));
    }


    @Test
    public void withAPinLaunchAsksForItAndCancelClosesTheApp() throws Exception {
        AppHiderUtils.setLockPin(context, LockPasswordStore.hashPassword("2468"));
        Activity main = TestDevice.launch().get();
        // With a PIN stored, the main screen starts the confirm screen for a result right after
        // launch.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(ConfirmLockPasswordActivity.class.getName(), asked.getComponent().getClassName());
        Activity lock = Robolectric.buildActivity(ConfirmLockPasswordActivity.class, asked).setup().get();

        ((EditText) lock.findViewById(R.id.password_entry)).setText("1357");
        lock.findViewById(R.id.next_button).performClick();
        // A wrong PIN leaves the lock screen open.
        assertFalse(lock.isFinishing());
        lock.findViewById(R.id.cancel_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lock).getResultCode());

        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        // Sending the cancelled result back to the main screen finishes it, so the app cannot be
        // reached without the PIN.
        assertTrue(main.isFinishing());
    }
}
