package com.welvelix.apphider;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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

    public static final Comparator labelComparator = new LabelComparator();

    public static SelectableAppEntry getLaunchableApp(PackageManager packagemanager, String packageName, String activityName)
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityName));
        List list = queryActivities(packagemanager, intent);
        Object entry = null;
        if(list != null)
        {
            int i = list.size();
            entry = null;
            if(i > 0)
            {
                android.content.pm.ActivityInfo activityinfo = ((ResolveInfo)list.get(0)).activityInfo;
                entry = new SelectableAppEntry(packagemanager, activityinfo);
                ((AppEntry) (entry)).resolveLabels();
            }
        }
        return ((SelectableAppEntry) (entry));
    }

    public static List getLauncherApps(Context context)
    {
        Object apps;
        HashSet hashset;
        Intent intent;
        List list;
        hashset = new HashSet();
        hashset.add(context.getPackageName());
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
                if(!hashset.contains(activityinfo.packageName))
                {
                    SelectableAppEntry selectableappentry = new SelectableAppEntry(packagemanager, activityinfo);
                    selectableappentry.resolveLabels();
                    ((List) (apps)).add(selectableappentry);
                }
            }

            Collections.sort(((List) (apps)), labelComparator);
        }
        return ((List) (apps));
    }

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
        return hideApps(context, arraylist);
    }

    public static boolean isAppHidden(Context context, String packageName, String activityName)
    {
        boolean flag = false;
        Cursor cursor = (new DatabaseWrapper(context)).database.database.getReadableDatabase().query("hidden_apps", new String[] {
            "_id", "package", "activity", "label", "icon"
        }, "package=? AND activity=?", new String[] {
            packageName, activityName
        }, null, null, "hiddenTime DESC");
        if(cursor != null && cursor.getCount() > 0)
            flag = true;
        if(cursor != null)
            cursor.close();
        return flag;
    }

    public static boolean unhideApp(Context context, String packageName, String activityName, boolean flag)
    {
        boolean unhidden = false;
        new ComponentToggler();
        if(ComponentToggler.setComponentEnabled(true, packageName, activityName))
        {
            (new RecentAppsStore(context)).recordRecentApp(packageName, activityName);
            DatabaseWrapper databasewrapper = new DatabaseWrapper(context);
            if(((databasewrapper.database.database.getWritableDatabase().delete("hidden_apps", "package=? AND activity=?", new String[] {
    packageName, activityName
}) > 0) ? 1 : 0) != 0)
                unhidden = true;
            if(flag)
            {
                AppHiderUtils.setHideAgainRemindPackage(context, packageName);
                AppHiderUtils.setHideAgainRemindActivity(context, activityName);
            }
        }
        if(unhidden)
            context.startService(new Intent(context, com.welvelix.apphider.BackupHost.BackupService.class));
        return unhidden;
    }

    public static boolean hideApps(Context context, List list)
    {
        new ComponentToggler();
        DatabaseWrapper databasewrapper = new DatabaseWrapper(context);
        RecentAppsStore recentappsstore = new RecentAppsStore(context);
        boolean flag = true;
        Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            SelectableAppEntry selectableappentry = (SelectableAppEntry)iterator.next();
            if(!ComponentToggler.setComponentEnabled(false, selectableappentry.activityInfo.packageName, selectableappentry.activityInfo.name))
            {
                flag = false;
                break;
            }
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("package", selectableappentry.activityInfo.packageName);
            contentvalues.put("activity", selectableappentry.activityInfo.name);
            contentvalues.put("label", selectableappentry.getLabel());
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
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
                contentvalues.put("icon", bytearrayoutputstream.toByteArray());
            }
            databasewrapper.database.database.getWritableDatabase().insert("hidden_apps", null, contentvalues);
            recentappsstore.databaseHelper.database.getWritableDatabase().delete("recent_apps", "package=? AND activity=?", new String[] {
                selectableappentry.activityInfo.packageName, selectableappentry.activityInfo.name
            });
        } while(true);
        if(flag)
            context.startService(new Intent(context, com.welvelix.apphider.BackupHost.BackupService.class));
        return flag;
    }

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

    public static List getUserApps(Context context)
    {
        Object apps;
        HashSet hashset;
        Intent intent;
        List list;
        hashset = new HashSet();
        hashset.add(context.getPackageName());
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
                if(!hashset.contains(activityinfo.packageName) && (1 & activityinfo.applicationInfo.flags) == 0)
                {
                    SelectableAppEntry selectableappentry = new SelectableAppEntry(packagemanager, activityinfo);
                    selectableappentry.resolveLabels();
                    ((List) (apps)).add(selectableappentry);
                }
            }

            Collections.sort(((List) (apps)), labelComparator);
        }
        return ((List) (apps));
    }

    public static List getSystemApps(Context context)
    {
        Object apps;
        HashSet hashset;
        Intent intent;
        List list;
        hashset = new HashSet();
        hashset.add(context.getPackageName());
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
                if(!hashset.contains(activityinfo.packageName) && (1 & activityinfo.applicationInfo.flags) != 0)
                {
                    SelectableAppEntry selectableappentry = new SelectableAppEntry(packagemanager, activityinfo);
                    selectableappentry.resolveLabels();
                    ((List) (apps)).add(selectableappentry);
                }
            }

            Collections.sort(((List) (apps)), labelComparator);
        }
        return ((List) (apps));
    }

    public static Cursor getHiddenAppsCursor(Context context)
    {
        Cursor cursor = null;
        cursor = (new DatabaseWrapper(context)).database.database.getReadableDatabase().query("hidden_apps", new String[] {
            "_id", "package", "activity", "label", "icon"
        }, null, null, null, null, "hiddenTime DESC");
        if(cursor != null)
            cursor.moveToFirst();
        return cursor;
    }

    public static void closeDatabase(Context context)
    {
        (new DatabaseWrapper(context)).database.database.getReadableDatabase().close();
        return;
    }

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
        for(Iterator iterator = list.iterator(); iterator.hasNext(); activitymanager.killBackgroundProcesses(packageName))
        {
            ResolveInfo resolveinfo = (ResolveInfo)iterator.next();
            packageName = resolveinfo.activityInfo.packageName;
        }

    }
}
