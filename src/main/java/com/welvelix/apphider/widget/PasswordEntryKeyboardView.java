package com.welvelix.apphider.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The built-in keyboard of the lock screens, which PasswordKeyboardController drives. It is
 * focusable so that it, not the entry field, takes the focus and keeps the system IME away.
 */
public class PasswordEntryKeyboardView extends KeyboardView {

    public PasswordEntryKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
