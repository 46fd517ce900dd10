/*
 * Chooses which launcher entry of the app is enabled. The index picks one activity name from
 * launcherActivityNames; that activity is enabled and every other one is disabled. The same index
 * picks the display name from the app-name string array. Activity names are relative to the app's
 * package.
 */
package com.welvelix.apphider.b;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.welvelix.apphider.R;

public final class LauncherAliases {
    public static String[] launcherActivityNames = new String[] {
            "activities.SelfLockingActivity",
            "activities.AliasLauncherActivity01",
            "activities.AliasLauncherActivity02",
            "activities.AliasLauncherActivity03"
    };

    public static String getAppNameAt(Context context, int index) {
        // An index outside the string array throws ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.dialog_content_app_names)[index];
    }

    public static boolean setLauncherAlias(Context context, int index) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        // 激活下标为index的alias component
        String className = new StringBuilder(String.valueOf(packageName)).append(".").append(
                launcherActivityNames[index]).toString();
        // DONT_KILL_APP keeps the app running while its components are switched.
        packageManager.setComponentEnabledSetting(new ComponentName(context, className),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        // The chosen entry is enabled before the others are disabled, so at no point are all
        // launcher entries disabled at once.
        for (int i = 0; i < launcherActivityNames.length; i++) {
            // do not disable enabled one
            if (i == index) {
                continue;
            }
            String aliasName = new StringBuilder(String.valueOf(packageName)).append(".").append(
                    launcherActivityNames[i]).toString();
            packageManager.setComponentEnabledSetting(new ComponentName(context, aliasName),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        return true;
    }
}
