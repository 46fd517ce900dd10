package com.welvelix.apphider.activities;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.holoeverywhere.app.DialogFragment;

/**
 * A dialog that AddAppActivity shows with the hiding result, which may arrive after the activity
 * has saved its state.
 */
abstract class HideResultDialog extends DialogFragment {

    /**
     * With allowStateLoss the commit may happen after the host has saved its state, as when the
     * hiding task ends while the screen is in the background.
     */
    public int show(FragmentManager manager, String tag, boolean allowStateLoss) {
        FragmentTransaction transaction = manager.beginTransaction().add(this, tag);
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
