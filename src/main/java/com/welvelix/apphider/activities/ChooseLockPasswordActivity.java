package com.welvelix.apphider.activities;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.welvelix.apphider.AppHiderUtils;
import com.welvelix.apphider.LockPasswordStore;
import com.welvelix.apphider.R;
import com.welvelix.apphider.widget.PasswordEntryKeyboardView;
import com.welvelix.apphider.widget.PasswordKeyboardController;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.EditText;

/**
 * Sets the PIN: it is entered twice, and when both entries match its hash is stored with lock
 * type 1 and RESULT_OK is returned. Cancel or Up returns RESULT_CANCELED.
 */
public class ChooseLockPasswordActivity extends Activity implements
        View.OnClickListener, TextView.OnEditorActionListener {

    private org.holoeverywhere.widget.TextView headerText;
    private EditText passwordEntry;
    // The first entry while the second is awaited, null before it
    private String firstPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_lock_password);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.next_button).setOnClickListener(this);
        passwordEntry = (EditText) findViewById(R.id.password_entry);
        passwordEntry.setOnEditorActionListener(this);
        passwordEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        headerText = (org.holoeverywhere.widget.TextView) findViewById(R.id.headerText);
        headerText.setText(R.string.lockpassword_choose_your_pin_header);

        PasswordEntryKeyboardView keyboardView = (PasswordEntryKeyboardView) findViewById(R.id.keyboard);
        PasswordKeyboardController keyboardController = new PasswordKeyboardController(this,
                keyboardView, passwordEntry);
        keyboardController.setKeyboardMode(PasswordKeyboardController.MODE_NUMERIC);
        keyboardController.loadVibratePattern();
        keyboardView.requestFocus();
        getWindow().setFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM, LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void submitPin() {
        String entry = passwordEntry.getText().toString();
        passwordEntry.setText(null);
        if (firstPin == null) {
            if (TextUtils.isEmpty(entry)) {
                headerText.setText(R.string.lockpassword_pin_empty);
            } else {
                firstPin = entry;
                headerText.setText(R.string.lockpassword_confirm_pins_header);
            }
        } else if (firstPin.equals(entry)) {
            AppHiderUtils.setLockPin(this, LockPasswordStore.hashPassword(entry));
            AppHiderUtils.setLockType(this, 1);
            setResult(RESULT_OK);
            finish();
        } else {
            firstPin = null;
            headerText.setText(R.string.lockpassword_pins_dont_match);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.next_button:
            submitPin();
            break;

        case R.id.cancel_button:
            setResult(RESULT_CANCELED);
            finish();
            break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The enter key sends a down and an up event; only the up submits.
        if (actionId == EditorInfo.IME_NULL) {
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                submitPin();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
