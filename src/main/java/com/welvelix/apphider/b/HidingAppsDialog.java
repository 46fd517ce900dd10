/*
 * Indeterminate progress dialog shown by HideAppsTask while apps are being hidden. newInstance
 * makes it non-cancelable, so back presses and outside taps do not close it; the task dismisses it
 * by tag when it finishes.
 */
package com.welvelix.apphider.b;

import android.content.Context;
import android.os.Bundle;

import com.welvelix.apphider.R;

import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.DialogFragment;
import org.holoeverywhere.app.ProgressDialog;

/**
 * 隐藏进度对话框
 */
public final class HidingAppsDialog extends DialogFragment {

    /**
     * 显示隐藏进度对话框
     *
     * @return 隐藏进度对话框
     */
    public static HidingAppsDialog newInstance() {
        HidingAppsDialog fragment = new HidingAppsDialog();
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Context ctx = getSupportActivity();

        ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setMessage(getString(R.string.dialog_content_hiding_apps));
        dialog.setIndeterminate(true);

        return dialog;
    }
}
