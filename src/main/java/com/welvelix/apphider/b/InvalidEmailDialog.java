package com.welvelix.apphider.b;

import android.os.Bundle;

import com.welvelix.apphider.R;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.DialogFragment;

/**
 * Tells that the e-mail address is not valid; nothing is sent.
 */
public final class InvalidEmailDialog extends DialogFragment {

    public static InvalidEmailDialog newInstance() {
        return new InvalidEmailDialog();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getSupportActivity());
        builder.setTitle(R.string.dialog_title_invalid_email);
        builder.setMessage(R.string.dialog_content_invalid_email);
        builder.setPositiveButton(R.string.ok, null);
        return builder.create();
    }
}
