/*
 * Robolectric tests of the Add apps screen, reached the way a user reaches it: through the main
 * screen's menu. setUp resets the device and installs three launcher apps, and openAddApps
 * launches the main screen, clicks its menu item and builds AddAppActivity from the captured
 * intent. openAddApps keeps the controller in addApps so a test can later destroy or recreate that
 * same instance. assertShown reads the labels from the fragment's ListView through labels and
 * waits until they match, so every check after a tab switch, search or reload waits for the
 * asynchronous load. The tests cover the tabs and their sort order, search, picking rows, saving,
 * refused root access and the icon loader thread.
 */
package com.welvelix.apphider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;

import com.welvelix.apphider.activities.AddAppActivity;
import com.welvelix.apphider.b.AddAppListAdapter;
import com.welvelix.apphider.b.AppListFragment;
import com.welvelix.apphider.database.RecentAppsStore;
import com.actionbarsherlock.widget.SearchView;
import android.content.DialogInterface;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAppsTest {
    Context context;
    /**
     * Filled by setUp, so every test begins on a reset device with exactly these three launcher
     * apps; every list below holds some subset of them.
     */
    ActivityInfo vault, weixin, xylo;

    @Before
    public void setUp() throws Exception {
        context = TestDevice.reset();
        xylo = TestDevice.installApp("com.example.xylo", "Xylophone", false);
        weixin = TestDevice.installApp("com.tencent.mm", "微信", false);
        // Only vault is installed with the last argument true; the tab at navigation index 2 shows
        // it alone and the tab at index 1 shows the other two, so this flag is what divides those
        // two tabs.
        vault = TestDevice.installApp("com.example.vault", "Vault", true);
    }

    /** Opens Add apps from the main screen's menu, as the user does. */
    ActivityController<AddAppActivity> addApps;

    /**
     * Each call launches a fresh main screen and replaces addApps, so the controller always
     * belongs to the most recently opened Add apps screen.
     */
    AddAppActivity openAddApps() throws Exception {
        Activity main = TestDevice.launch().get();
        shadowOf(main).clickMenuItem(R.id.mi_add_apps);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The screen is built from the intent the menu click produced rather than a new one, so
        // whatever the main screen puts into that intent reaches AddAppActivity.
        assertEquals(AddAppActivity.class.getName(), next.getComponent().getClassName());
        addApps = Robolectric.buildActivity(AddAppActivity.class, next).setup();
        return addApps.get();
    }

    static AppListFragment fragment(AddAppActivity activity) {
        // The list fragment sits directly in the activity's content view, so it is found by
        // android.R.id.content and not by a layout id.
        return (AppListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        // While the adapter is still unset this returns an empty list instead of throwing, which
        // lets assertShown poll before the first load has finished.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            labels.add(((AppEntry) list.getAdapter().getItem(i)).getLabel());
        }
        return labels;
    }

    /** Waits until the list shows these apps, in this order. */
    static void assertShown(AddAppActivity activity, String... expected) throws Exception {
        final ListView list = fragment(activity).getListView();
        try {
            TestDevice.idleUntil(() -> labels(list).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            // idleUntil signals a timeout with AssertionError; asserting again with assertEquals
            // replaces that with a message that shows the expected and actual label lists.
            assertEquals(Arrays.asList(expected), labels(list));
        }
    }

    @Test
    public void eachTabListsItsAppsSortedBySortKey() throws Exception {
        // Recording Xylophone as recent gives the tab at index 0 exactly one entry, which the last
        // step of this test checks.
        new RecentAppsStore(context).recordRecentApp(xylo.packageName, xylo.name);
        AddAppActivity activity = openAddApps();
        // The default tab is all launcher apps; the Chinese label sorts by its pinyin WEIXIN.
        assertShown(activity, "Vault", "微信", "Xylophone");
        AddAppListAdapter adapter = (AddAppListAdapter) fragment(activity).getListAdapter();
        // Sections are the first letters of the sort keys, so the Chinese label adds W: three apps
        // give the sections V, W and X.
        assertEquals("[V, W, X]", Arrays.toString(adapter.getSections()));
        // Section 2 is X, and its first row is Xylophone at position 2, after Vault at 0 and the
        // Chinese label at 1.
        assertEquals(2, adapter.getPositionForSection(2));

        // Each navigation change reloads the list, which is why every switch is followed by
        // assertShown rather than by a direct read of the adapter.
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        assertShown(activity, "微信", "Xylophone");
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        assertShown(activity, "Vault");
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        assertShown(activity, "Xylophone");
    }

    @Test
    public void theRecentTabShowsTheLastActivityUsedOfAPackage() throws Exception {
        // The copy constructor starts from xylo's fields, so Tuner keeps xylo's package and
        // differs only in its name and label.
        ActivityInfo tuner = new ActivityInfo(xylo);
        tuner.name = "com.example.xylo.Tuner";
        tuner.nonLocalizedLabel = "Tuner";
        shadowOf(context.getPackageManager()).addOrUpdateActivity(tuner);
        RecentAppsStore recent = new RecentAppsStore(context);
        assertTrue(recent.recordRecentApp(xylo.packageName, xylo.name));
        // Both records are accepted, but the two share a package, so the recent tab lists only the
        // later one, Tuner, and not Xylophone.
        assertTrue(recent.recordRecentApp(tuner.packageName, tuner.name));
        // Storing filter id 0 makes the screen open directly on the recent tab, with no navigation
        // call.
        AppHiderUtils.setAppListLasterFilterId(context, 0);
        assertShown(openAddApps(), "Tuner");
    }

    @Test
    public void theLastTabChosenIsShownNextTime() throws Exception {
        AddAppActivity activity = openAddApps();
        assertShown(activity, "Vault", "微信", "Xylophone");
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        assertShown(activity, "Vault");
        // The first screen is destroyed before the second opens, so index 2 can only come back
        // through the stored choice and not from the live instance.
        addApps.pause().stop().destroy();

        AddAppActivity again = openAddApps();
        assertEquals(2, again.getSupportActionBar().getSelectedNavigationIndex());
        assertShown(again, "Vault");
    }

    @Test
    public void savingTwoPicksHidesThemAndSuggestsAPin() throws Exception {
        // Xylophone is made recent here so that the null from getRecentApps after saving shows
        // that hiding an app also drops it from the recent list; in this case the query returns
        // null and not an empty list.
        new RecentAppsStore(context).recordRecentApp(xylo.packageName, xylo.name);
        final AddAppActivity activity = openAddApps();
        assertShown(activity, "Vault", "微信", "Xylophone");
        ListView list = fragment(activity).getListView();
        // Save stays disabled while nothing is picked.
        assertFalse(TestDevice.menuItem(activity, R.id.mi_save).isEnabled());
        list.performItemClick(null, 1, 1);
        // Positions 1 and 2 pick the Chinese label and Xylophone, leaving Vault at position 0
        // unpicked.
        list.performItemClick(null, 2, 2);
        assertTrue(TestDevice.menuItem(activity, R.id.mi_save).isEnabled());
        // The number of picks is shown on screen as a line that reads 2.
        assertTrue(TestDevice.screen(activity.getWindow().getDecorView()).contains("2\n"));

        shadowOf(activity).clickMenuItem(R.id.mi_save);
        TestDevice.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("setPasswordSuggestionDialog") != null);
        // Hiding disables the launcher activity of each picked app; Vault, which was not picked,
        // does not appear in the component list at all.
        assertEquals("com.tencent.mm/com.tencent.mm.MainActivity disabled\n"
                + "com.example.xylo/com.example.xylo.MainActivity disabled\n", TestDevice.components());
        Cursor hidden = AppQueries.getHiddenAppsCursor(context);
        assertEquals(2, hidden.getCount());
        // The cursor is read before moveToNext is ever called, so getHiddenAppsCursor has to
        // return it already placed on its first row.
        do {
            assertTrue(Arrays.asList("微信", "Xylophone").contains(hidden.getString(hidden.getColumnIndex("label"))));
            byte[] icon = hidden.getBlob(hidden.getColumnIndex("icon"));
            // Bytes 1 to 3 of a PNG file spell PNG, which shows that the icon was stored as a PNG
            // image.
            assertEquals("PNG", new String(icon, 1, 3, "US-ASCII"));
        } while (hidden.moveToNext());
        assertNull(AppQueries.getRecentApps(context));
        // Saving also starts BackupHost.BackupService through the application.
        assertEquals(BackupHost.BackupService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        DialogFragment suggestion = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("setPasswordSuggestionDialog");
        ((AlertDialog) suggestion.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining the suggestion closes the screen and records that the suggestion should not be
        // shown again.
        TestDevice.idleUntil(activity::isFinishing);
        assertFalse(AppHiderUtils.shouldShowSetPwdSuggestion(context));
    }

    @Test
    public void withALockSetSavingClosesTheScreenAndAnAdaptiveIconIsStored() throws Exception {
        BitmapDrawable layer = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Vault's icon is an adaptive drawable with 8 by 8 bitmap layers rather than a
        // BitmapDrawable, and the stored icon must still come out as a PNG.
        shadowOf(context.getPackageManager()).addDrawableResolution(vault.packageName, vault.icon, new AdaptiveIconDrawable(layer, layer));
        final AddAppActivity activity = openAddApps();
        assertShown(activity, "Vault", "微信", "Xylophone");
        // The PIN is set only after the screen is open, yet saving still sees it: no suggestion
        // dialog appears and the screen finishes at once.
        AppHiderUtils.setLockPin(context, LockPasswordStore.hashPassword("1234"));
        fragment(activity).getListView().performItemClick(null, 0, 0);
        shadowOf(activity).clickMenuItem(R.id.mi_save);
        TestDevice.idleUntil(activity::isFinishing);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("setPasswordSuggestionDialog"));
        assertEquals("com.example.vault/com.example.vault.MainActivity disabled\n", TestDevice.components());
        Cursor hidden = AppQueries.getHiddenAppsCursor(context);
        assertEquals("Vault", hidden.getString(hidden.getColumnIndex("label")));
        assertEquals("PNG", new String(hidden.getBlob(hidden.getColumnIndex("icon")), 1, 3, "US-ASCII"));
    }

    @Test
    public void refusedSuShowsTheFailedDialogAndHidesNothing() throws Exception {
        // With root access refused, hiding fails: the screen stays open with the failed dialog,
        // and neither the components nor the database change.
        TestDevice.refuseSu();
        final AddAppActivity activity = openAddApps();
        assertShown(activity, "Vault", "微信", "Xylophone");
        fragment(activity).getListView().performItemClick(null, 0, 0);
        shadowOf(activity).clickMenuItem(R.id.mi_save);
        TestDevice.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("hideAppsFailedDialog") != null);
        assertFalse(activity.isFinishing());
        assertEquals("", TestDevice.components());
        assertEquals(0, AppQueries.getHiddenAppsCursor(context).getCount());
    }

    @Test
    public void searchFiltersByLabelAndATapPicksTheShownApp() throws Exception {
        AddAppActivity activity = openAddApps();
        assertShown(activity, "Vault", "微信", "Xylophone");
        SearchView search = TestDevice.find(TestDevice.menuItem(activity, R.id.mi_search).getActionView(), SearchView.class);
        // The query is not submitted; filtering follows the text as it changes.
        search.setQuery("xylo", false);
        assertShown(activity, "Xylophone");
        // In the filtered list, position 0 is Xylophone.
        fragment(activity).getListView().performItemClick(null, 0, 0);
        search.setQuery("", false);
        assertShown(activity, "Vault", "微信", "Xylophone");
        AddAppListAdapter adapter = (AddAppListAdapter) fragment(activity).getListAdapter();
        assertFalse(((SelectableAppEntry) adapter.getItem(0)).checked);
        // After the query is cleared, the pick stays with Xylophone at full-list position 2 and
        // not with Vault at position 0, so a pick follows the entry and not the row position it
        // was tapped at.
        assertTrue(((SelectableAppEntry) adapter.getItem(2)).checked);
    }

    @Test
    public void theIconLoaderFillsEachRowsIcon() throws Exception {
        AddAppActivity activity = openAddApps();
        assertShown(activity, "Vault", "微信", "Xylophone");
        final ListView list = fragment(activity).getListView();
        // Rows have to be laid out before their icon views can be read.
        TestDevice.idleUntil(() -> list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            final android.widget.ImageView icon = (android.widget.ImageView) list.getChildAt(i).findViewById(R.id.iv_app_icon);
            // Icons arrive after the rows are drawn, so each one is polled until it is a bitmap of
            // width 8.
            TestDevice.idleUntil(() -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 8);
        }
    }

    /**
     * Counts every live thread in the JVM named AppIconLoader, whichever screen started it.
     */
    static long iconThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("AppIconLoader")).count();
    }

    @Test
    public void rotatingTheScreenLeavesOneIconThreadRunning() throws Exception {
        AddAppActivity activity = openAddApps();
        assertShown(activity, "Vault", "微信", "Xylophone");
        TestDevice.idleUntil(() -> iconThreads() > 0);
        final long running = iconThreads();
        AppListFragment retained = fragment(activity);
        activity = addApps.recreate().get();
        // The fragment survives recreation as the same instance.
        assertSame(retained, fragment(activity));
        final ListView list = fragment(activity).getListView();
        TestDevice.idleUntil(() -> list.getChildCount() == 3);
        final android.widget.ImageView icon = (android.widget.ImageView) list.getChildAt(0).findViewById(R.id.iv_app_icon);
        TestDevice.idleUntil(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 8);
        // Once the recreated rows have their icons again, the thread count returns to the value
        // seen before recreation, so recreating leaves no extra loader thread behind.
        TestDevice.idleUntil(() -> iconThreads() == running);
    }
}
