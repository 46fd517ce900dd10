package com.welvelix.apphider.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welvelix.apphider.R;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.DialogFragment;

/**
 * Shown when hiding failed, as when su is refused. OK only closes it, so the picks can be saved
 * again.
 */
public final class HideAppsFailedDialog extends DialogFragment {

    public static HideAppsFailedDialog newInstance() {
        return new HideAppsFailedDialog();
    }

    /**
     * With allowStateLoss the commit may happen after the host has saved its state.
     */
    public int show(FragmentManager manager, String tag, boolean allowStateLoss) {
        FragmentTransaction transaction = manager.beginTransaction().add(this, tag);
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getSupportActivity())
                .setTitle(R.string.dialog_title_hide_apps_failed)
                .setMessage(R.string.dialog_content_hide_apps_failed)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
