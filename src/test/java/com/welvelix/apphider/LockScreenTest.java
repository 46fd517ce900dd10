/*
 * Tests of the PIN and password screens. ChooseLockPasswordActivity asks for a PIN twice and then
 * stores its hash, and ConfirmLockPasswordActivity checks an entry against the stored hash. header
 * and entry read the prompt and the entry field. TestDevice.tap sends keyboard keys, where
 * negative codes are special keys, and TestDevice.type appends text and submits it.
 */
package com.welvelix.apphider;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.welvelix.apphider.activities.ChooseLockPasswordActivity;
import com.welvelix.apphider.activities.ConfirmLockPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    Context context;

    @Before
    public void setUp() throws Exception {
        context = TestDevice.reset();
    }

    static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.headerText)).getText().toString();
    }

    static String entry(Activity activity) {
        return ((TextView) activity.findViewById(R.id.password_entry)).getText().toString();
    }

    @Test
    public void aPinSetTwiceIsStoredHashedAndUnlocks() throws Exception {
        Activity choose = Robolectric.setupActivity(ChooseLockPasswordActivity.class);
        assertEquals("Choose your PIN", header(choose));
        // The code -5 deletes: 4719 loses its last digit and leaves 471.
        TestDevice.tap(choose, '4', '7', '1', '9', -5);
        assertEquals("471", entry(choose));
        // type appends and submits, so the first PIN is 4711 and the prompt moves on to asking for
        // it again.
        TestDevice.type(choose, "1");
        assertEquals("Enter your PIN again", header(choose));
        TestDevice.type(choose, "4711");
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertTrue(choose.isFinishing());
        assertEquals(LockPasswordStore.hashPassword("4711"), AppHiderUtils.getLockPin(context));
        // Lock type 1 is the PIN mode; the password test below sets type 2.
        assertEquals(1, AppHiderUtils.getLockType(context));

        Activity confirm = Robolectric.setupActivity(ConfirmLockPasswordActivity.class);
        assertFalse(confirm.isFinishing());
        TestDevice.type(confirm, "4711");
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void anEmptyOrMismatchingPinIsRefused() throws Exception {
        Activity choose = Robolectric.setupActivity(ChooseLockPasswordActivity.class);
        TestDevice.type(choose, "");
        assertEquals("The PIN must have at least one digit", header(choose));
        TestDevice.type(choose, "12");
        TestDevice.type(choose, "13");
        // A second entry that differs from the first restarts the choice with this message, and
        // nothing is stored.
        assertEquals("PINs don't match. Choose your PIN again.", header(choose));
        assertFalse(choose.isFinishing());
        assertNull(AppHiderUtils.getLockPin(context));

        // Cancelling stores nothing and returns RESULT_CANCELED.
        choose.findViewById(R.id.cancel_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(choose).getResultCode());
        assertNull(AppHiderUtils.getLockPin(context));
    }

    @Test
    public void aWrongPinShowsTheErrorThenThePromptAgain() throws Exception {
        AppHiderUtils.setLockPin(context, LockPasswordStore.hashPassword("4711"));
        Activity confirm = Robolectric.setupActivity(ConfirmLockPasswordActivity.class);
        assertEquals("Enter your PIN", header(confirm));
        TestDevice.type(confirm, "4712");
        assertEquals("Wrong PIN or password. Try again.", header(confirm));
        assertEquals("", entry(confirm));
        assertFalse(confirm.isFinishing());
        // The error stays on screen for a short while; after 3 seconds of main looper time the
        // prompt is back.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("Enter your PIN", header(confirm));
    }

    @Test
    public void inPasswordModeShiftGivesOneCapitalAndTheSymbolsKeySwapsLayouts() throws Exception {
        AppHiderUtils.setLockType(context, 2);
        AppHiderUtils.setLockPassword(context, LockPasswordStore.hashPassword("aBc1"));
        Activity confirm = Robolectric.setupActivity(ConfirmLockPasswordActivity.class);
        assertEquals("Enter your password", header(confirm));
        // The code -1 shifts only the next key, giving the capital B; each -2 swaps the layout,
        // the first to reach 1 and the second to return.
        TestDevice.tap(confirm, 'a', -1, 'B', 'c', -2, '1', -2);
        // aBc1 has four characters, so the special keys added nothing to the entry.
        assertEquals(4, entry(confirm).length());
        TestDevice.tap(confirm, '\n');
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }

    @Test
    public void withNoPinSetConfirmingPassesAtOnce() throws Exception {
        // With no PIN stored, the confirm screen finishes with RESULT_OK at once.
        Activity confirm = Robolectric.setupActivity(ConfirmLockPasswordActivity.class);
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }
}
