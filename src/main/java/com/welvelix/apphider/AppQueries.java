/*
 * Static entry points that query the PackageManager for launcher activities, hide and unhide them,
 * and read the hidden_apps and recent_apps tables. Lists of apps are built as SelectableAppEntry
 * objects, have their labels resolved up front and are sorted with labelComparator. Hiding
 * disables the component through ComponentToggler, stores package, activity, label and a PNG of
 * the icon in hidden_apps, and removes the pair from recent_apps. Unhiding re-enables the
 * component, records it as recent and deletes its hidden_apps row. Both start
 * BackupHost.BackupService after a successful change so the database and preferences are copied
 * out.
 */
package com.welvelix.apphider;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.welvelix.apphider.database.DatabaseWrapper;
import com.welvelix.apphider.database.RecentAppsStore;
import com.welvelix.common.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AppQueries {

    private static final DebugLogger LOG = new DebugLogger(AppQueries.class.getSimpleName());

    /**
     * Orders entries by AppEntry sort key using a default-locale Collator.
     */
    public static final Comparator labelComparator = new LabelComparator();

    /**
     * Resolves one explicit package/activity pair; returns null when the query throws or matches
     * nothing, for example when the app was uninstalled.
     */
    public static SelectableAppEntry getLaunchableApp(PackageManager packagemanager, String packageName, String activityName)
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityName));
        // An explicit component narrows the query to that single activity, so at most the first
        // result is used.
        List list = queryActivities(packagemanager, intent);
        SelectableAppEntry entry = null;
        if(list != null)
        {
            if(list.size() > 0)
            {
                android.content.pm.ActivityInfo activityinfo = ((ResolveInfo)list.get(0)).activityInfo;
                entry = new SelectableAppEntry(packagemanager, activityinfo);
                // Labels are resolved now so that sorting and display later don't need the
                // PackageManager again.
                entry.resolveLabels();
            }
        }
        return entry;
    }

    /**
     * Returns every launcher activity except this app's own, sorted by label, or null when the
     * query threw.
     */
    public static List getLauncherApps(Context context)
    {
        List apps;
        HashSet excludedPackages;
        Intent intent;
        List list;
        excludedPackages = new HashSet();
        // Excludes this app so it cannot be listed for hiding.
        excludedPackages.add(context.getPackageName());
        PackageManager packagemanager = context.getPackageManager();
        intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        list = queryActivities(packagemanager, intent);
        if(list == null)
        {
            apps = null;
        } else
        {
            apps = new ArrayList(list.size());
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                android.content.pm.ActivityInfo activityinfo = ((ResolveInfo)iterator.next()).activityInfo;
                if(!excludedPackages.contains(activityinfo.packageName))
                {
                    SelectableAppEntry selectableappentry = new SelectableAppEntry(packagemanager, activityinfo);
                    selectableappentry.resolveLabels();
                    apps.add(selectableappentry);
                }
            }

            Collections.sort(apps, labelComparator);
        }
        return apps;
    }

    /**
     * Catches any exception from the query, logs it and returns null, which every caller treats as
     * no result.
     */
    private static List queryActivities(PackageManager packagemanager, Intent intent)
    {
        List list = null;
        try
        {
            list = packagemanager.queryIntentActivities(intent, 0);
        }
        catch(Exception exception)
        {
            LOG.logException("exception happens when queryIntentActivities", exception);
        }
        return list;
    }

    public static boolean hideApp(Context context, SelectableAppEntry selectableappentry)
    {
        ArrayList arraylist = new ArrayList(1);
        arraylist.add(selectableappentry);
        // Routes through hideApps, so a single hide also starts a backup on success.
        return hideApps(context, arraylist);
    }

    /**
     * True when hidden_apps holds at least one row for the pair; each call opens a new
     * DatabaseWrapper.
     */
    public static boolean isAppHidden(Context context, String packageName, String activityName)
    {
        boolean hidden = false;
        Cursor cursor = (new DatabaseWrapper(context)).database.database.getReadableDatabase().query("hidden_apps", new String[] {
            "_id", "package", "activity", "label", "icon"
        }, "package=? AND activity=?", new String[] {
            packageName, activityName
        }, null, null, "hiddenTime DESC");
        if(cursor != null && cursor.getCount() > 0)
            hidden = true;
        if(cursor != null)
            cursor.close();
        return hidden;
    }

    /**
     * Succeeds only if the component was re-enabled and a hidden_apps row was deleted; a component
     * enabled without a stored row returns false and starts no backup.
     */
    public static boolean unhideApp(Context context, String packageName, String activityName, boolean remindHideAgain)
    {
        boolean unhidden = false;
        if(ComponentToggler.setComponentEnabled(true, packageName, activityName))
        {
            (new RecentAppsStore(context)).recordRecentApp(packageName, activityName);
            DatabaseWrapper databasewrapper = new DatabaseWrapper(context);
            if(databasewrapper.database.database.getWritableDatabase().delete("hidden_apps", "package=? AND activity=?", new String[] {
    packageName, activityName
}) > 0)
                unhidden = true;
            // Stores the pair through AppHiderUtils for a later reminder to hide it again.
            if(remindHideAgain)
            {
                AppHiderUtils.setHideAgainRemindPackage(context, packageName);
                AppHiderUtils.setHideAgainRemindActivity(context, activityName);
            }
        }
        if(unhidden)
            context.startService(new Intent(context, com.welvelix.apphider.BackupHost.BackupService.class));
        return unhidden;
    }

    /**
     * Handles entries in order and stops at the first one ComponentToggler fails to disable;
     * entries before it stay hidden and recorded, while the method returns false and starts no
     * backup.
     */
    public static boolean hideApps(Context context, List list)
    {
        DatabaseWrapper databasewrapper = new DatabaseWrapper(context);
        RecentAppsStore recentappsstore = new RecentAppsStore(context);
        boolean success = true;
        Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            SelectableAppEntry selectableappentry = (SelectableAppEntry)iterator.next();
            if(!ComponentToggler.setComponentEnabled(false, selectableappentry.activityInfo.packageName, selectableappentry.activityInfo.name))
            {
                success = false;
                break;
            }
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("package", selectableappentry.activityInfo.packageName);
            contentvalues.put("activity", selectableappentry.activityInfo.name);
            contentvalues.put("label", selectableappentry.getLabel());
            // getIcon(null) yields null when the APK is gone, and the row is then inserted without
            // an icon column.
            Drawable drawable = selectableappentry.getIcon(null);
            if(drawable != null)
            {
                android.graphics.Bitmap bitmap;
                if(drawable instanceof BitmapDrawable)
                    bitmap = ((BitmapDrawable)drawable).getBitmap();
                else
                {
                    // An adaptive or vector icon is drawn into a bitmap of its own size.
                    bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), android.graphics.Bitmap.Config.ARGB_8888);
                    android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
                    // Bounds match the bitmap, which is at least 1x1 because intrinsic sizes of -1
                    // are clamped by Math.max.
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality argument; the encoded bytes go into the
                // icon column.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
                contentvalues.put("icon", bytearrayoutputstream.toByteArray());
            }
            databasewrapper.database.database.getWritableDatabase().insert("hidden_apps", null, contentvalues);
            // A hidden app is also removed from recent_apps so it stops appearing there.
            recentappsstore.databaseHelper.database.getWritableDatabase().delete("recent_apps", "package=? AND activity=?", new String[] {
                selectableappentry.activityInfo.packageName, selectableappentry.activityInfo.name
            });
        } while(true);
        if(success)
            context.startService(new Intent(context, com.welvelix.apphider.BackupHost.BackupService.class));
        return success;
    }

    /**
     * Reads at most 20 recent pairs, newest first, and resolves each one; pairs that are no longer
     * launchable are skipped. Returns null when the table is empty.
     */
    public static List getRecentApps(Context context)
    {
        ArrayList arraylist = null;
        Cursor cursor = (new RecentAppsStore(context)).databaseHelper.database.getReadableDatabase().query("recent_apps", new String[] {
            "_id", "package", "activity"
        }, null, null, null, null, "actionTime DESC", Integer.toString(20));
        if(cursor != null)
            cursor.moveToFirst();
        cursor.moveToFirst();
        if(cursor.getCount() <= 0)
        {
            arraylist = null;
            cursor.close();
        }
        else
        {
            PackageManager packagemanager = context.getPackageManager();
            arraylist = new ArrayList(cursor.getCount());
            try
            {

            int packageColumn = cursor.getColumnIndexOrThrow("package");
            int activityColumn = cursor.getColumnIndexOrThrow("activity");
            SelectableAppEntry selectableappentry = null;
            do
            {
                String packageName = cursor.getString(packageColumn);
                String activityName = cursor.getString(activityColumn);
                // Each row costs one PackageManager query.
                selectableappentry = getLaunchableApp(packagemanager, packageName, activityName);
                if(selectableappentry != null)
                    arraylist.add(selectableappentry);
            } while(cursor.moveToNext());
            }
            catch(IllegalArgumentException illegalargumentexception)
            {
                LOG.logException("error occured when get recently used apps", illegalargumentexception);
            }
            finally
            {
                cursor.close();
            }
        }
        return arraylist;
    }

    /**
     * Same as getLauncherApps, but keeps only apps whose applicationInfo lacks FLAG_SYSTEM.
     */
    public static List getUserApps(Context context)
    {
        List apps;
        HashSet excludedPackages;
        Intent intent;
        List list;
        excludedPackages = new HashSet();
        excludedPackages.add(context.getPackageName());
        PackageManager packagemanager = context.getPackageManager();
        intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        list = queryActivities(packagemanager, intent);
        if(list == null)
        {
            apps = null;
        } else
        {
            apps = new ArrayList(list.size());
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                android.content.pm.ActivityInfo activityinfo = ((ResolveInfo)iterator.next()).activityInfo;
                if(!excludedPackages.contains(activityinfo.packageName) && (ApplicationInfo.FLAG_SYSTEM & activityinfo.applicationInfo.flags) == 0)
                {
                    SelectableAppEntry selectableappentry = new SelectableAppEntry(packagemanager, activityinfo);
                    selectableappentry.resolveLabels();
                    apps.add(selectableappentry);
                }
            }

            Collections.sort(apps, labelComparator);
        }
        return apps;
    }

    /**
     * Same as getLauncherApps, but keeps only apps whose applicationInfo has FLAG_SYSTEM.
     */
    public static List getSystemApps(Context context)
    {
        List apps;
        HashSet excludedPackages;
        Intent intent;
        List list;
        excludedPackages = new HashSet();
        excludedPackages.add(context.getPackageName());
        PackageManager packagemanager = context.getPackageManager();
        intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        list = queryActivities(packagemanager, intent);
        if(list == null)
        {
            apps = null;
        } else
        {
            apps = new ArrayList(list.size());
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                android.content.pm.ActivityInfo activityinfo = ((ResolveInfo)iterator.next()).activityInfo;
                if(!excludedPackages.contains(activityinfo.packageName) && (ApplicationInfo.FLAG_SYSTEM & activityinfo.applicationInfo.flags) != 0)
                {
                    SelectableAppEntry selectableappentry = new SelectableAppEntry(packagemanager, activityinfo);
                    selectableappentry.resolveLabels();
                    apps.add(selectableappentry);
                }
            }

            Collections.sort(apps, labelComparator);
        }
        return apps;
    }

    /**
     * Returns an open cursor moved to its first row, newest hide first; the caller owns it and
     * must close it.
     */
    public static Cursor getHiddenAppsCursor(Context context)
    {
        Cursor cursor = (new DatabaseWrapper(context)).database.database.getReadableDatabase().query("hidden_apps", new String[] {
            "_id", "package", "activity", "label", "icon"
        }, null, null, null, null, "hiddenTime DESC");
        if(cursor != null)
            cursor.moveToFirst();
        return cursor;
    }

    public static void closeDatabase(Context context)
    {
        (new DatabaseWrapper(context)).database.database.getReadableDatabase().close();
    }

    /**
     * Kills the background processes of every package that resolves a HOME activity;
     * killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission.
     */
    public static void killLauncherProcesses(Context context)
    {
        PackageManager packagemanager = context.getPackageManager();
        ActivityManager activitymanager = (ActivityManager)context.getSystemService("activity");
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        List list = queryActivities(packagemanager, intent);
        if(list == null)
            return;
        String packageName;
        // The kill runs in the loop's update clause, after the body has set packageName for the
        // current entry.
        for(Iterator iterator = list.iterator(); iterator.hasNext(); activitymanager.killBackgroundProcesses(packageName))
        {
            ResolveInfo resolveinfo = (ResolveInfo)iterator.next();
            packageName = resolveinfo.activityInfo.packageName;
        }

    }
}
