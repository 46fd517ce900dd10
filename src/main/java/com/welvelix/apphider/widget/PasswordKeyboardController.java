/*
 * Drives an on-screen password keyboard: it owns five keyboard layouts, swaps them on a
 * KeyboardView, and turns key presses into key events sent to a target view. The constructor
 * registers the listener but puts no layout on the view, so setKeyboardMode must run first to show
 * the qwerty or numeric layout. onKey sends delete, shift and mode-change codes to their own
 * handling and sends every other code as a character through sendKeyChar. The shiftState field,
 * shared by toggleShift and onKey, tracks none, one-shot and locked shift, and a typed character
 * ends a one-shot shift. onPress vibrates only after loadVibratePattern has loaded a pattern.
 */
package com.welvelix.apphider.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

import com.welvelix.apphider.R;

public final class PasswordKeyboardController implements KeyboardView.OnKeyboardActionListener {
	private Context context;
	public static final int MODE_NUMERIC = 1;
	public static final int MODE_NORMAL = 0;
	private int currentMode = MODE_NORMAL;

	private PasswordKeyboard numericKeyboard;
	private PasswordKeyboard qwertyKeyboard;
	private PasswordKeyboard qwertyShiftedKeyboard;
	private PasswordKeyboard symbolsKeyboard;
	private PasswordKeyboard symbolsShiftKeyboard;

	private static final int SHIFT_NONE = 0;
	private static final int SHIFT_ONCE = 1;
	private static final int SHIFT_LOCKED = 2;
	/**
	 * Shift state of the visible layout; reset to SHIFT_NONE whenever setKeyboardMode or a mode
	 * change swaps layouts.
	 */
	private int shiftState = SHIFT_NONE;

	private KeyboardView keyboardView;
	private View targetView;
	private long[] vibratePattern;
	private Vibrator vibrator;

	public PasswordKeyboardController(Context context, KeyboardView keyboardView, View targetView) {
		this.context = context;
		this.targetView = targetView;
		this.keyboardView = keyboardView;

		numericKeyboard = new PasswordKeyboard(context, R.xml.password_kbd_numeric);
		qwertyKeyboard = new PasswordKeyboard(context, R.xml.password_kbd_qwerty, R.id.mode_normal);
		qwertyKeyboard.initShiftKey();

		qwertyShiftedKeyboard = new PasswordKeyboard(context, R.xml.password_kbd_qwerty_shifted, R.id.mode_normal);
		qwertyShiftedKeyboard.initShiftKey();
		qwertyShiftedKeyboard.setShifted(true);

		symbolsKeyboard = new PasswordKeyboard(context, R.xml.password_kbd_symbols);
		symbolsKeyboard.initShiftKey();

		symbolsShiftKeyboard = new PasswordKeyboard(context, R.xml.password_kbd_symbols_shift);
		symbolsShiftKeyboard.initShiftKey();
		symbolsShiftKeyboard.setShifted(true);

		this.keyboardView.setOnKeyboardActionListener(this);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	// Cycles the shift state and switches to the matching shifted or unshifted keyboard.
	private void toggleShift() {
		if (this.keyboardView == null) {
			return;
		}
		PasswordKeyboard nextKeyboard = null;
		Keyboard oldKeyboard = this.keyboardView.getKeyboard();
		boolean isQwerty = (oldKeyboard == this.qwertyKeyboard) || (oldKeyboard == this.qwertyShiftedKeyboard);

		// On qwerty, three presses go NONE to ONCE (shifted layout, key light off), ONCE to LOCKED
		// (same layout, key light on), then LOCKED to NONE (plain layout); on a symbols layout a
		// press from NONE jumps straight to LOCKED, so there is no one-shot step there.
		if (this.shiftState == SHIFT_NONE) {
			this.shiftState = isQwerty ? SHIFT_ONCE : SHIFT_LOCKED;
			nextKeyboard = isQwerty ? this.qwertyShiftedKeyboard : this.symbolsShiftKeyboard;
		} else if (this.shiftState == SHIFT_ONCE) {
			this.shiftState = SHIFT_LOCKED;
			nextKeyboard = isQwerty ? this.qwertyShiftedKeyboard : this.symbolsShiftKeyboard;
		} else if (this.shiftState == SHIFT_LOCKED) {
			this.shiftState = SHIFT_NONE;
			nextKeyboard = isQwerty ? this.qwertyKeyboard : this.symbolsKeyboard;
		}

		if (nextKeyboard != null) {
			// Skips setKeyboard when that layout is already showing, as in the ONCE to LOCKED
			// step.
			if (nextKeyboard != oldKeyboard) {
				this.keyboardView.setKeyboard(nextKeyboard);
			}
			// Only LOCKED lights the shift key; the one-shot state leaves the light off while the
			// view still reports shifted below.
			boolean shiftOn = (this.shiftState == SHIFT_LOCKED);
			Keyboard.Key shiftKey = nextKeyboard.shiftKey;
			if (shiftKey != null) {
				if (shiftOn) {
					shiftKey.on = true;
					shiftKey.icon = nextKeyboard.shiftIcon;
					nextKeyboard.shiftState = SHIFT_LOCKED;
				} else {
					shiftKey.on = false;
					shiftKey.icon = nextKeyboard.shiftIcon;
					nextKeyboard.shiftState = SHIFT_ONCE;
				}
			}
			// onKey reads the view's shifted flag to decide on uppercase, so the flag must follow
			// every state change.
			this.keyboardView.setShifted(this.shiftState != SHIFT_NONE);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void sendKeyChar(int c) {
		KeyEvent[] events = null;
		try {
			// Converts the character into the key events that would type it; a character the map
			// cannot type gives null, and any exception leaves events null, so nothing is sent.
			events = KeyCharacterMap.load(KeyCharacterMap.ALPHA).getEvents(new char[]{(char) c});

			// Fall back to the virtual keyboard map when the alpha map has no events for the char
			if (events == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[]{(char) c});
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (events != null) {
			for (KeyEvent e : events) {
				// Each event is marked as coming from a soft keyboard and keeps touch mode, so the
				// target view stays in touch mode on these synthetic keys.
				KeyEvent newE = KeyEvent.changeFlags(e,
					e.getFlags() |
						KeyEvent.FLAG_SOFT_KEYBOARD |
						KeyEvent.FLAG_KEEP_TOUCH_MODE
				);

				this.targetView.dispatchKeyEvent(newE);
			}
		}
	}

	public final void loadVibratePattern() {
		int[] pattern = null;
		try {
			// A missing resource is swallowed and leaves pattern null, which clears vibratePattern
			// and silences onPress.
			pattern = context.getResources().getIntArray(0);
		} catch (Resources.NotFoundException ignored) {
		}
		if (pattern == null) {
			this.vibratePattern = null;
		} else {
			// Widens each int entry to long, the element type Vibrator.vibrate takes.
			long[] tmpArray = new long[pattern.length];
			for (int i = 0; i < pattern.length; i++) {
				tmpArray[i] = pattern[i];
			}
			this.vibratePattern = tmpArray;
		}
	}

	public final void setKeyboardMode(int mode) {
		switch (mode) {
			case MODE_NORMAL:
				this.keyboardView.setKeyboard(this.qwertyKeyboard);
				this.shiftState = SHIFT_NONE;
				// Key previews follow the system show-password setting, which counts as on (1)
				// when unset.
				this.keyboardView.setPreviewEnabled(Settings.System.getInt(context.getContentResolver(), Settings.System.TEXT_SHOW_PASSWORD, 1) != 0);
				break;
			case MODE_NUMERIC:
				this.keyboardView.setKeyboard(this.numericKeyboard);
				this.shiftState = SHIFT_NONE;
				// The numeric layout never shows key previews.
				this.keyboardView.setPreviewEnabled(false);
				break;
		}
		// An unknown mode leaves the layout and shiftState untouched but is still stored.
		this.currentMode = mode;
	}

	@Override
	public final void onKey(int primaryCode, int[] keyCodes) {
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			long now = SystemClock.uptimeMillis();
			// Backspace is sent as a down and an up event with the same timestamp and the same
			// flags that sendKeyChar adds.
			this.targetView.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
			this.targetView.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
			toggleShift();
		} else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
			// Cancel is ignored
		} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && this.keyboardView != null) {
			Keyboard oldKeyboard = this.keyboardView.getKeyboard();
			Keyboard nextKeyboard = null;
			// Qwerty, plain or shifted, goes to plain symbols, and either symbols layout goes back
			// to plain qwerty; any other layout, such as numeric, is left as it is.
			if (oldKeyboard == this.qwertyKeyboard || oldKeyboard == this.qwertyShiftedKeyboard) {
				nextKeyboard = this.symbolsKeyboard;
			} else if (oldKeyboard == this.symbolsKeyboard || oldKeyboard == this.symbolsShiftKeyboard) {
				nextKeyboard = this.qwertyKeyboard;
			}
			if (nextKeyboard != null) {
				this.keyboardView.setKeyboard(nextKeyboard);
				// The new layout starts unshifted, so the shift state is reset with it.
				this.shiftState = SHIFT_NONE;
			}
		} else {
			KeyboardView inputView = this.keyboardView;
			boolean uppercase = inputView.isShifted();
			// Space (32) and newline (10) are never uppercased, even while shifted.
			if (primaryCode == 32 || primaryCode == 10) {
				uppercase = false;
			}
			sendKeyChar(uppercase ? Character.toUpperCase(primaryCode) : primaryCode);
			// Ends a one-shot shift: forcing LOCKED makes toggleShift take its LOCKED to NONE
			// branch and bring back the plain layout, so shift followed by 'a' sends 'A' and the
			// next key is lowercase.
			if (this.shiftState == SHIFT_ONCE) {
				this.shiftState = SHIFT_LOCKED;
				toggleShift();
			}
		}
	}

	@Override
	public final void onText(CharSequence text) {

	}

	@Override
	public final void swipeDown() {

	}

	@Override
	public final void swipeLeft() {

	}

	@Override
	public final void swipeRight() {

	}

	@Override
	public final void swipeUp() {

	}

	@Override
	public final void onPress(int primaryCode) {
		if (this.vibratePattern != null) {
			// A repeat index of -1 plays the pattern once per press.
			this.vibrator.vibrate(this.vibratePattern, -1);
		}
	}

	@Override
	public final void onRelease(int primaryCode) {

	}
}
