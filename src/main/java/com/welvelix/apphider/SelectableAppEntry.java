/*
 * AppEntry with a mutable checked flag for selection in lists, plus a key that joins package and
 * activity names with "##".
 */
package com.welvelix.apphider;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public final class SelectableAppEntry extends AppEntry {

    public boolean checked = false;

    public SelectableAppEntry(PackageManager packagemanager, ActivityInfo activityinfo) {
        super(packagemanager, activityinfo);
    }

    public final String getPackageActivityKey() {
        String packageName =    activityInfo.packageName;
        return (new StringBuilder(String.valueOf(packageName))).append("##").append(activityInfo.name).toString();
    }
}
