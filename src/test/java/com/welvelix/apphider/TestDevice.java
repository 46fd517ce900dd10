/*
 * Sets up and drives the simulated phone for the Robolectric tests. Each test calls reset first,
 * because the database handle, the debug flag and the marker files under DEVICE_DIR outlive a
 * single test. Apps are then added through the shadow package manager, and the app is started
 * through its launcher alias. Afterwards tests work the screen with the looper, view-search and
 * keyboard helpers, waiting on idleUntil for work that finishes on other threads.
 */
package com.welvelix.apphider;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvelix.apphider.database.DatabaseHolder;
import com.welvelix.common.DebugLogger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone the tests run the app on: installed apps, the su/pm stand-ins' state, the looper. */
final class TestDevice {
    static final String PACKAGE = "com.welvelix.apphider";
    /**
     * Read from the APPHIDER_DEVICE_DIR environment variable, which must be set, because new
     * File(null) throws NullPointerException and the class then fails to initialise.
     */
    static final File DEVICE_DIR = new File(System.getenv("APPHIDER_DEVICE_DIR"));

    /** A fresh phone: no process-wide state from an earlier test, su granted, no component toggled. */
    static Context reset() throws Exception {
        // The shared database handle is closed and dropped, so the next open starts with a new
        // connection instead of one left over from an earlier test.
        if (DatabaseHolder.database != null) {
            DatabaseHolder.database.close();
            DatabaseHolder.database = null;
        }
        DebugLogger.enabled = false;
        DEVICE_DIR.mkdirs();
        // Deleting su-refused grants su again and deleting components empties the toggle record;
        // delete on a missing file just returns false.
        new File(DEVICE_DIR, "su-refused").delete();
        new File(DEVICE_DIR, "components").delete();
        return RuntimeEnvironment.getApplication();
    }

    static void refuseSu() throws Exception {
        new File(DEVICE_DIR, "su-refused").createNewFile();
    }

    /** The pm stand-in's record, one "package/class state" line each. */
    static String components() throws Exception {
        File file = new File(DEVICE_DIR, "components");
        // A missing file reads as the empty string, the same as no component toggled.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Installs a launcher app whose apk exists, with a label and a bitmap icon. */
    static ActivityInfo installApp(String packageName, String label, boolean system) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        // A real temporary file backs sourceDir, so the apk path exists; these files go to the
        // system temp folder and are not deleted here.
        app.sourceDir = File.createTempFile(packageName, ".apk").getAbsolutePath();
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".MainActivity";
        activity.nonLocalizedLabel = label;
        // The icon id only serves as a key: addDrawableResolution below maps this package and id
        // to an 8x8 bitmap, so loading the icon yields a BitmapDrawable.
        activity.icon = 0x7f0f0001;
        activity.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.installPackage(info);
        pm.addOrUpdateActivity(activity);
        // The MAIN/LAUNCHER filter makes queryIntentActivities for launcher intents return this
        // activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
        pm.addDrawableResolution(packageName, activity.icon,
                new BitmapDrawable(context.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        return activity;
    }

    /** Starts the app as the launcher does: the first launcher alias of this package. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
        // Only this package's launcher entries are queried, and the first one is taken; with none,
        // get(0) throws IndexOutOfBoundsException.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        ActivityInfo alias = found.get(0).activityInfo;
        launch.setClassName(PACKAGE, alias.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(alias.targetActivity);
        return Robolectric.buildActivity(target, launch).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: loaders and tasks work on real threads. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Polls for up to 20 seconds, draining the main looper before each check so that results
        // posted from other threads are delivered, and sleeps 20 ms between checks.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            // The deadline is tested only after a failed check, so the condition is always
            // evaluated at least once.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** An item of the options menu that the action bar holds, once menu updates have run. */
    static android.view.MenuItem menuItem(Activity activity, int id) {
        // Draining first lets pending menu invalidations run, so enabled states match what the
        // activity last set; the first ActionMenuView found in the window is the one used.
        idle();
        android.widget.ActionMenuView bar = find(activity.getWindow().getDecorView(), android.widget.ActionMenuView.class);
        return bar.getMenu().findItem(id);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, parent before children, and returns the first match or null; the
        // starting view itself counts.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the keys of the built-in keyboard, one code a key: a character's code, or -1 shift, -2 mode, -5 delete. */
    static void tap(Activity activity, int... codes) {
        android.inputmethodservice.KeyboardView keyboard =
                (android.inputmethodservice.KeyboardView) activity.findViewById(R.id.keyboard);
        for (int code : codes) {
            android.inputmethodservice.Keyboard.Key key = null;
            // getKeyboard is read again for every code, because shift and mode taps swap the
            // layout; the idle after each tap lets that swap finish before the next lookup.
            for (android.inputmethodservice.Keyboard.Key k : keyboard.getKeyboard().getKeys()) {
                // There is no break, so if several keys share the code, the last one in the list
                // is tapped.
                if (k.codes[0] == code) {
                    key = k;
                }
            }
            assertTrue("no key " + code, key != null);
            long now = android.os.SystemClock.uptimeMillis();
            float x = key.x + key.width / 2f;
            float y = key.y + key.height / 2f;
            keyboard.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            keyboard.onTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
            idle();
        }
    }

    /** Taps the keys that type the text, then the keyboard's OK key. */
    static void type(Activity activity, String text) {
        // Each character is tapped as its own code, with no shift or mode key, so every character
        // must be on the layout already showing.
        for (char c : text.toCharArray()) {
            tap(activity, c);
        }
        tap(activity, '\n');
    }

    /** The texts the window shows, one line a view, indented by depth. */
    static String screen(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, "", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView counts, buttons and edit fields included, but only when its text is
        // non-empty; each level adds two spaces, so a grandchild of the root is indented by four.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
