package com.welvelix.apphider;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherAliasOpensMainScreen() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.welvelix.apphider");
        List<ResolveInfo> found = pm.queryIntentActivities(launch, 0);
        for (ResolveInfo r : found) System.out.println("RESOLVED " + r.activityInfo.name + " -> " + r.activityInfo.targetActivity);
        ActivityInfo info = found.get(0).activityInfo;
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.targetActivity), launch).setup().get();
        dump(activity.getWindow().getDecorView(), "");
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "") + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
