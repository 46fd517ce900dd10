package com.welvelix.apphider.b;

import android.os.Bundle;

import com.welvelix.apphider.R;

import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.DialogFragment;
import org.holoeverywhere.app.ProgressDialog;

/**
 * Shown under the tag "sendingDataDialog" while the feedback is sent; FeedbackReceiver dismisses
 * it.
 */
public final class SendingDialog extends DialogFragment {

    public static SendingDialog newInstance() {
        SendingDialog fragment = new SendingDialog();
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getSupportActivity());
        dialog.setMessage(getString(R.string.dialog_content_sending_feedback));
        dialog.setIndeterminate(true);
        return dialog;
    }
}
