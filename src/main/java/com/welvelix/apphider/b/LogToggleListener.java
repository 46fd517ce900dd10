/*
 * Long-press handler that flips the static DebugLogger.enabled flag, stores the new state through
 * AppHiderUtils.setDebugEnabled and shows a short toast naming it. Returning true consumes the
 * long press, so no click handling follows it.
 */
package com.welvelix.apphider.b;

import android.view.View;
import android.widget.Toast;

import com.welvelix.apphider.AppHiderUtils;
import com.welvelix.common.DebugLogger;

/**
 * 切换记录日志开关
 */
final class LogToggleListener implements View.OnLongClickListener {

    final HiderFragment fragment;

    LogToggleListener(HiderFragment frg) {
        fragment = frg;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (DebugLogger.enabled) {
            DebugLogger.enabled = false;
            AppHiderUtils.setDebugEnabled(fragment.getSupportActivity(), false);
            Toast.makeText(fragment.getSupportActivity(), "Log is disabled.", Toast.LENGTH_SHORT).show();
        } else {
            DebugLogger.enabled = true;
            AppHiderUtils.setDebugEnabled(fragment.getSupportActivity(), true);
            Toast.makeText(fragment.getSupportActivity(), "Log is enabled.", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
