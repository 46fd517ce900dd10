/*
 * Hosts a lost-app list fragment in the content area, finishes when Up is pressed, and reports
 * each start to analytics.
 */
package com.welvelix.apphider.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.view.MenuItem;
import com.welvelix.apphider.b.LostAppFragment;
import com.welvelix.common.AnalyticsTracker;

import org.holoeverywhere.app.Activity;

public class FindLostAppsActivity extends Activity {
    LostAppFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        FragmentManager supportManager = getSupportFragmentManager();
        // After a configuration change the manager has already restored the fragment in the
        // content area. Looking it up first avoids adding a duplicate on top of it.
        fragment = (LostAppFragment) supportManager.findFragmentById(android.R.id.content);
        if(fragment == null) {
            fragment = new LostAppFragment();
            supportManager.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up finishes this activity rather than navigating to a parent.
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
