/*
 * Hides the selected apps on a background thread for AppListFragment. onPreExecute shows a
 * HidingAppsDialog tagged hidingAppsDialog. doInBackground matches the selected package-activity
 * keys against the fragment's loaded list and passes the matches to AppQueries.hideApps.
 * onPostExecute dismisses the dialog by the same tag and reports the boolean result to the
 * fragment's listener.
 */
package com.welvelix.apphider.b;

import android.os.AsyncTask;

import com.welvelix.apphider.AppQueries;
import com.welvelix.apphider.SelectableAppEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.holoeverywhere.app.DialogFragment;

/**
 * 隐藏用户指定的应用
 */
final class HideAppsTask extends AsyncTask<Set, Void, Boolean> {

    /**
     * Held weakly, so each step reads it again and does nothing when the fragment has been
     * collected.
     */
    WeakReference<AppListFragment> fragmentRef;

    public HideAppsTask(AppListFragment appListFragment) {
        fragmentRef = new WeakReference(appListFragment);
    }

    @Override
    protected Boolean doInBackground(Set... sets) {

        AppListFragment fragment = fragmentRef.get();
        if (fragment != null) {

            Set packageActivities = sets[0];
            // Returns false when the fragment is gone, no set was passed or no list is loaded.
            // Only entries present in allApps are collected, so a selected key with no entry in
            // the current list is left out; five loaded entries and keys for two of them pass
            // exactly those two.
            if (packageActivities != null && fragment.allApps != null) {

                List targetApps = new ArrayList(packageActivities.size());
                for (SelectableAppEntry entry : (List<SelectableAppEntry>) fragment.allApps) {
                    if (packageActivities.contains(entry.getPackageActivityKey())) {
                        targetApps.add(entry);
                    }
                }

                return AppQueries.hideApps(fragment.getSupportActivity(), targetApps);
            }
        }

        return false;
    }

    @Override
    protected void onPreExecute() {

        AppListFragment fragment = fragmentRef.get();
        if (fragment != null) {

            // 显示正在隐藏的对话框
            HidingAppsDialog dialog = HidingAppsDialog.newInstance();
            dialog.show(fragment.getSupportFragmentManager(), "hidingAppsDialog");
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        AppListFragment fragment = fragmentRef.get();

        if (fragment != null) {
            // The dialog is looked up by the tag used in onPreExecute; a missing dialog or an
            // IllegalStateException is logged, and the result is still reported.
            try {
                // 关闭正在隐藏的对话框
                DialogFragment dialog = (DialogFragment) fragment.getSupportFragmentManager()
                        .findFragmentByTag("hidingAppsDialog");
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    AppListFragment.LOG.error("do not find hidingAppsDialog");
                }
            } catch (IllegalStateException e) {
                AppListFragment.LOG.error(e.getMessage());
            }

            // 通知隐藏结果
            if (fragment.listener != null) {
                fragment.listener.onResult(result);
            }
        }
    }
}
