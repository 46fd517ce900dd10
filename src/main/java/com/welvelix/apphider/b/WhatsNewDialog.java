/*
 * Dialog fragment showing the change notes from the dialog_content_what_is_new string array, with
 * the given version as its title. newInstance stores that version in the arguments bundle, which
 * the framework keeps when it recreates the fragment. onCreateDialog reads it back and lets
 * WhatIsNewDialog.createDialog build the dialog.
 */
package com.welvelix.apphider.b;

import android.content.Context;
import android.os.Bundle;

import com.welvelix.apphider.R;
import com.welvelix.common.WhatIsNewDialog;

import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.DialogFragment;

/**
 * 程序更新时的更新日志对话框
 */
public final class WhatsNewDialog extends DialogFragment {

    /**
     * 显示指定版本的更新日志
     *
     * @param version 程序版本
     * @return 更新日志对话框
     */
    public static WhatsNewDialog newInstance(String version) {
        WhatsNewDialog dialog = new WhatsNewDialog();
        Bundle args = new Bundle();
        args.putString("version", version);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getSupportActivity();
        String[] items = getResources().getStringArray(R.array.dialog_content_what_is_new);
        String title = getArguments().getString("version");
        return WhatIsNewDialog.createDialog(context, items, title);
    }
}
