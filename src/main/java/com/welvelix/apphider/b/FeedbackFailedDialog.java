/*
 * Alert dialog fragment telling the user that sending feedback failed, with a title, a message and
 * one OK button. newInstance takes no arguments, so the dialog needs no saved state when it is
 * rebuilt.
 */
package com.welvelix.apphider.b;

import android.content.Context;
import android.os.Bundle;

import com.welvelix.apphider.R;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.DialogFragment;

/**
 * 意见反馈发送失败对话框
 */
public final class FeedbackFailedDialog extends DialogFragment {

    /**
     * 显示意见反馈发送失败对话框
     *
     * @return 意见反馈发送失败对话框
     */
    public static FeedbackFailedDialog newInstance() {
        return new FeedbackFailedDialog();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Context context = getSupportActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_title_feedback_failed);
        builder.setMessage(R.string.dialog_content_feedback_failed);
        // A null click listener still closes the dialog when OK is pressed.
        builder.setPositiveButton(R.string.ok, null);

        return builder.create();
    }
}
