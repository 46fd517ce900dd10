/*
 * Hosts a list fragment in the content area and receives its hide outcome through the fragment's
 * listener field, which onCreate wires to this activity and onDestroy clears. Each outcome is sent
 * to analytics as 1 for success or 0 for failure. On success the activity records the rooted
 * state. It then either shows a set-password suggestion dialog or finishes, and below Honeycomb it
 * also kills launcher processes. On failure it shows an error dialog and stays open.
 */
package com.welvelix.apphider.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.view.MenuItem;
import com.welvelix.apphider.AppHiderUtils;
import com.welvelix.apphider.AppQueries;
import com.welvelix.apphider.LockSettings;
import com.welvelix.apphider.b.AppListFragment;
import com.welvelix.apphider.b.HideResultListener;
import com.welvelix.common.AnalyticsTracker;
import com.welvelix.common.DebugLogger;

import org.holoeverywhere.app.Activity;

public class AddAppActivity extends Activity implements HideResultListener {
    private static final DebugLogger LOG = new DebugLogger(AddAppActivity.class.getSimpleName());
    
    AppListFragment fragment;

    @Override
    public final void onResult(boolean succeeded) {
        LOG.info("==> onAppsHiddenResult, succeeded=" + succeeded);
        AnalyticsTracker.getInstance().sendEvent(
                "root_access",
                "hide",
                "result",
                succeeded ? 1L : 0L);
        
        if(succeeded == true) {
            // Runs before the dialog-or-finish choice, so the rooted flag is stored on every
            // successful hide.
            AppHiderUtils.markAsRooted(this);
            
            // While the suggestion is not dismissed and no lock is set, the activity stays open
            // behind the suggestion dialog instead of finishing.
            if (AppHiderUtils.shouldShowSetPwdSuggestion(this) && !(new LockSettings(this).isLockConfigured())) {
                PasswordSuggestionDialog.newInstance()
                    .show(getSupportFragmentManager(), "setPasswordSuggestionDialog", true);
            } else {
                finish();
            }
            
            // for pre-Honeycomb
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // Runs whether the activity finished or is showing the suggestion dialog, but only
                // below API 11.
                AppQueries.killLauncherProcesses(this);
            }
        } else {
            // The activity is not finished here, so the list stays behind the error dialog.
            HideAppsFailedDialog.newInstance()
                .show(getSupportFragmentManager(), "hideAppsFailedDialog", true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        FragmentManager supportManager = getSupportFragmentManager();
        // After a configuration change the manager has already restored the fragment in the
        // content area, so it is looked up first to avoid adding a second copy.
        fragment = (AppListFragment) supportManager.findFragmentById(android.R.id.content);
        
        if(fragment == null) {
            fragment = new AppListFragment();
            supportManager.beginTransaction().add(android.R.id.content, fragment).commit();
        }
        
        // Set on every creation, including for a restored fragment, so results reach this instance
        // rather than a destroyed one.
        fragment.listener = this;
    }
    
    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the fragment drops its reference to this activity.
        fragment.listener = null;
        
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up simply finishes the activity rather than navigating to a parent.
                finish();
                return true;
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance().trackActivity(this);
    }

    @Override
    protected void onStop() {
        AnalyticsTracker.getInstance();
        
        super.onStop();
    }
}
