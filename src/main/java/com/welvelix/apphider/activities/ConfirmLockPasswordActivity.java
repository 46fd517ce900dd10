/*
 * Asks the user to re-enter the stored lock password or PIN, then finishes with RESULT_OK on a
 * match or RESULT_CANCELED when the user cancels or presses Up. A lock type of 2 selects password
 * mode and any other value selects PIN mode. That mode sets the input type, the on-screen keyboard
 * mode, the header text and which stored credential is checked. A wrong entry clears the field and
 * shows an error header, which a delayed runnable resets after three seconds. If no credential of
 * the current type is stored, the first creation finishes at once with RESULT_OK.
 */
package com.welvelix.apphider.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.welvelix.apphider.AppHiderUtils;
import com.welvelix.apphider.LockPasswordStore;
import com.welvelix.apphider.LockSettings;
import com.welvelix.apphider.R;
import com.welvelix.apphider.widget.PasswordEntryKeyboardView;
import com.welvelix.apphider.widget.PasswordKeyboardController;
import com.welvelix.common.AnalyticsTracker;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.EditText;

public class ConfirmLockPasswordActivity extends Activity implements
        View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Package-visible so ClearHeaderRunnable can reset it after a wrong entry.
     */
    org.holoeverywhere.widget.TextView headerText;
    private EditText passwordEntry;
    /**
     * True only when the lock type is 2 (password); false means PIN.
     */
    private boolean passwordMode;
    /**
     * Created during construction on the main thread, so the delayed header reset runs on the UI
     * thread.
     */
    private Handler handler = new Handler();
    
    private LockSettings lockSettings;
    private LockPasswordStore passwordStore;
    private PasswordEntryKeyboardView keyboardView;
    private PasswordKeyboardController keyboardController;

    /**
     * Static nested class with an explicit activity reference; it keeps that activity reachable
     * until the posted run fires, up to 3000 ms later.
     */
    private static class ClearHeaderRunnable implements Runnable {
        private final ConfirmLockPasswordActivity activity;
        
        ClearHeaderRunnable(ConfirmLockPasswordActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void run() {
            // Uses the same mode-dependent header choice as onCreate, restoring the prompt shown
            // before the error.
            activity.headerText.setText(activity.passwordMode
                    ? R.string.lockpassword_confirm_your_password_header
                    : R.string.lockpassword_confirm_your_pin_header);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create objects
        passwordStore = new LockPasswordStore(this);
        lockSettings = new LockSettings(this);
        
        int lockType = AppHiderUtils.getLockType(lockSettings.context);

        setContentView(R.layout.confirm_lock_password);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.next_button).setOnClickListener(this);

        passwordEntry = (EditText) findViewById(R.id.password_entry);
        passwordEntry.setOnEditorActionListener(this);
        headerText = (org.holoeverywhere.widget.TextView) findViewById(R.id.headerText);
        passwordMode = lockType == 2;
        if(passwordMode == true) {
            passwordEntry.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            // Below Honeycomb a PIN field keeps the input type from the layout, since
            // TYPE_NUMBER_VARIATION_PASSWORD exists only from API 11.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                passwordEntry.setInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
        }

        keyboardView = (PasswordEntryKeyboardView) findViewById(R.id.keyboard);
        // The keyboard view is optional in the layout. When it is absent, no controller is created
        // and focus and window flags are left alone.
        if (keyboardView != null) {
            keyboardController = new PasswordKeyboardController(this,
                    keyboardView, passwordEntry);
            keyboardController.setKeyboardMode(passwordMode ? PasswordKeyboardController.MODE_NORMAL
                    : PasswordKeyboardController.MODE_NUMERIC);
            keyboardController.loadVibratePattern();

            keyboardView.requestFocus();

            // The flag is set only alongside the custom keyboard, so the window need not interact
            // with the system input method.
            getWindow().setFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // configure views
        headerText.setText(passwordMode
                ? R.string.lockpassword_confirm_your_password_header
                : R.string.lockpassword_confirm_your_pin_header);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // This check runs only on first creation, so a recreated instance never finishes early
        // here.
        if (savedInstanceState == null) {
            // nothing to confirm when no password or PIN of the current type is set
            if (!passwordMode && !(AppHiderUtils.getLockPin(passwordStore.context) != null
                    && AppHiderUtils.getLockPin(passwordStore.context).length() > 0)
                    || passwordMode && !(AppHiderUtils.getLockPassword(passwordStore.context) != null
                    && AppHiderUtils.getLockPassword(passwordStore.context).length() > 0)) {
                // Because && binds tighter than ||, this reads as (PIN mode with no or empty
                // stored PIN) or (password mode with no or empty stored password). For example,
                // PIN mode with an empty stored PIN ends here as a success.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested again on every resume so the custom keyboard keeps receiving input
        // after the activity returns.
        if (keyboardView != null) {
            keyboardView.requestFocus();
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        AnalyticsTracker.getInstance().trackActivity(this);
    }

    @Override
    protected void onStop() {
        AnalyticsTracker.getInstance();
        
        super.onStop();
    }

    private void submitPassword() {
        final String entry = passwordEntry.getText().toString();

        // The raw text and the mode are passed together, so the same entry is compared against the
        // password or the PIN depending on passwordMode.
        if (passwordStore.checkPassword(entry, passwordMode)) {
            setResult(RESULT_OK);
            finish();
        } else  {
            headerText.setText(R.string.lockpassword_need_to_unlock_wrong);
            
            // Clearing the field means each attempt starts from empty text.
            passwordEntry.setText(null);
            // Earlier posted resets are not removed. After two quick wrong entries, the first
            // reset restores the prompt 3000 ms after the first attempt.
            handler.postDelayed(new ClearHeaderRunnable(this), 3000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.next_button:
            submitPassword();
            break;

        case R.id.cancel_button:
            setResult(RESULT_CANCELED);
            finish();
            break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Check if this was the result of hitting the enter key
        if (actionId == EditorInfo.IME_NULL) {
            if (event != null) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    submitPassword();
                }
            }
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up is handled exactly like the cancel button.
                setResult(RESULT_CANCELED);
                finish();
                return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
}
