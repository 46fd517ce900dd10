package com.welvelix.apphider.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard layout with a three-state shift that PasswordKeyboardController sets: 0 off, 1 once
 * and 2 locked. Only the locked state draws the shift key on.
 */
public class PasswordKeyboard extends Keyboard {
    private static final int SHIFT_OFF = 0;
    private static final int SHIFT_ONCE = 1;

    Keyboard.Key shiftKey;
    Drawable shiftIcon;
    int shiftState = SHIFT_OFF;

    public PasswordKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    public PasswordKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
    }

    /**
     * Finds the layout's shift key, which toggleShift restyles.
     */
    final void initShiftKey() {
        int index = getShiftKeyIndex();
        if (index >= 0) {
            shiftKey = getKeys().get(index);
            shiftIcon = shiftKey.icon;
        }
    }

    /**
     * Turning shift off clears any state; turning it on keeps a locked state and otherwise starts
     * a one-shot shift. The shift key's on flag is left to the controller while shifted.
     */
    @Override
    public boolean setShifted(boolean shifted) {
        int oldState = shiftState;
        if (!shifted) {
            shiftState = SHIFT_OFF;
            if (shiftKey != null) {
                shiftKey.on = false;
            }
        } else if (shiftState == SHIFT_OFF) {
            shiftState = SHIFT_ONCE;
        }
        return oldState != shiftState;
    }

    @Override
    public boolean isShifted() {
        return shiftState != SHIFT_OFF;
    }
}
