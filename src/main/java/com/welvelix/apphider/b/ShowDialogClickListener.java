/*
 * When its view is clicked, shows the what's-new dialog for the app's current version name, using
 * the hider fragment's activity and fragment manager.
 */
package com.welvelix.apphider.b;

import android.view.View;

import com.welvelix.apphider.activities.ActivityUtils;

final class ShowDialogClickListener implements View.OnClickListener
{
    final HiderFragment fragment;

    ShowDialogClickListener(HiderFragment hiderFragment)
    {
        this.fragment = hiderFragment;
    }

    public final void onClick(View view)
    {
        String versionName = ActivityUtils.getVersionName(fragment.getSupportActivity()); 
        WhatsNewDialog.newInstance(versionName).show(this.fragment.getSupportFragmentManager());
    }
}
