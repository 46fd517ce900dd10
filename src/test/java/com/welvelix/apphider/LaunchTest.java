/*
 * Starts the app through its launcher alias and checks that MainActivity opens with HiderFragment
 * in its content view and shows the title and version.
 */
package com.welvelix.apphider;

import android.app.Activity;

import com.welvelix.apphider.activities.MainActivity;
import com.welvelix.apphider.b.HiderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** Starts the app as its users do, through the launcher alias, and prints the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void theLauncherAliasOpensTheMainScreen() throws Exception {
        TestDevice.reset();
        Activity main = TestDevice.launch().get();
        assertTrue(main instanceof MainActivity);
        assertTrue(((MainActivity) main).getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof HiderFragment);
        String screen = TestDevice.screen(main.getWindow().getDecorView());
        // The intent names the alias that launched the screen, while getClass names the activity
        // that actually opened, so the printed line shows both.
        System.out.println("== " + main.getIntent().getComponent().getClassName() + " -> " + main.getClass().getName()
                + "\n" + screen);
        assertTrue(screen, screen.contains("App Hider") && screen.contains("Version 1.0"));
    }
}
