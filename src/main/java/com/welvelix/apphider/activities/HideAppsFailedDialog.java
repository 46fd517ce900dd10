package com.welvelix.apphider.activities;

import android.os.Bundle;

import com.welvelix.apphider.R;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;

/**
 * Shown when hiding failed, as when su is refused. OK only closes it, so the picks can be saved
 * again.
 */
public final class HideAppsFailedDialog extends HideResultDialog {

    public static HideAppsFailedDialog newInstance() {
        return new HideAppsFailedDialog();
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
