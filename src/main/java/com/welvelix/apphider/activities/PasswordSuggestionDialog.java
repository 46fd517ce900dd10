package com.welvelix.apphider.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welvelix.apphider.AppHiderUtils;
import com.welvelix.apphider.R;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.DialogFragment;

/**
 * Shown after apps are hidden while no lock is set: set a PIN now, or never be reminded again.
 * Either choice ends the hosting AddAppActivity.
 */
public final class PasswordSuggestionDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static PasswordSuggestionDialog newInstance() {
        PasswordSuggestionDialog dialog = new PasswordSuggestionDialog();
        // Only one of the two choices closes it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * With allowStateLoss the commit may happen after the host has saved its state, as when the
     * hiding task ends while the screen is in the background.
     */
    public int show(FragmentManager manager, String tag, boolean allowStateLoss) {
        FragmentTransaction transaction = manager.beginTransaction().add(this, tag);
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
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
