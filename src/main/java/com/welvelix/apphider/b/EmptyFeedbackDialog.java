package com.welvelix.apphider.b;

import android.os.Bundle;

import com.welvelix.apphider.R;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.DialogFragment;

/**
 * Tells that the feedback text is empty; nothing is sent.
 */
public final class EmptyFeedbackDialog extends DialogFragment {

    public static EmptyFeedbackDialog newInstance() {
        return new EmptyFeedbackDialog();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getSupportActivity());
        builder.setTitle(R.string.dialog_title_empty_feedback);
        builder.setMessage(R.string.dialog_content_empty_feedback);
        builder.setPositiveButton(R.string.ok, null);
        return builder.create();
    }
}
