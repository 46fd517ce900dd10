package com.welvelix.apphider.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.welvelix.apphider.AppHiderUtils;
import com.welvelix.apphider.R;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;

/**
 * Shown after apps are hidden while no lock is set: set a PIN now, or never be reminded again.
 * Either choice ends the hosting AddAppActivity.
 */
public final class PasswordSuggestionDialog extends HideResultDialog implements DialogInterface.OnClickListener {

    public static PasswordSuggestionDialog newInstance() {
        PasswordSuggestionDialog dialog = new PasswordSuggestionDialog();
        // Only one of the two choices closes it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getSupportActivity())
                .setTitle(R.string.dialog_title_set_pin_suggestion)
                .setMessage(R.string.dialog_content_set_pin_suggestion)
                .setPositiveButton(R.string.set_pin, this)
                .setNegativeButton(R.string.dont_remind_again, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = getSupportActivity();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startActivity(new Intent(activity, ChooseLockPasswordActivity.class));
        } else {
            AppHiderUtils.dismissSetPwdSuggestion(activity);
        }
        activity.finish();
    }
}
