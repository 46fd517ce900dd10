/*
 * Answers lock questions from the saved settings: whether a secret is set for the current lock
 * type, whether password recovery is possible, and launching the confirmation screen.
 */
package com.welvelix.apphider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvelix.apphider.activities.ConfirmLockPasswordActivity;

public final class LockSettings
{

    public Context context;

    public LockSettings(Context context)
    {
        this.context = context;
    }

    public final boolean isLockConfigured()
    {
        boolean configured = false;
        // Type 1 requires a non-empty PIN and type 2 a non-empty password; any other type counts
        // as not configured.
        switch(AppHiderUtils.getLockType(context))
        {
        default:
            break;

        case 1:
            if(!TextUtils.isEmpty(AppHiderUtils.getLockPin(context)))
                configured = true;
            break;

        case 2:
            if(!TextUtils.isEmpty(AppHiderUtils.getLockPassword(context)))
                return true;
            break;
        }
        return configured;
    }

    public final boolean setAuthenticationCodeDeadline(long deadline)
    {
        // Writes the deadline straight through AppHiderUtils and returns its store result.
        return AppHiderUtils.setAuthenticationCodeDeadline(context, deadline);
    }

    public final boolean startConfirmLock(Activity activity, int requestCode)
    {
        // Both known types open ConfirmLockPasswordActivity for a result with requestCode. Other
        // types open nothing, yet the method still returns true.
        switch(AppHiderUtils.getLockType(context))
        {
        case 1:
            Intent intent = new Intent(activity, ConfirmLockPasswordActivity.class);
            activity.startActivityForResult(intent, requestCode);
            break;

        case 2:
            Intent intent1 = new Intent(activity, ConfirmLockPasswordActivity.class);
            activity.startActivityForResult(intent1, requestCode);
            break;

        default:
            break;

        }
        return true;
    }

    public final boolean isPasswordRecoverable()
    {
        boolean recoverable = false;
        // Email mode needs a non-empty email, and question mode needs both question and answer to
        // be non-empty; any other method value yields false.
        int method = AppHiderUtils.getPasswordRetrieveMethod(context);
        if(method == AppHiderUtils.AUTHENTICATION_EMAIL_MODE)
        {
            if(!TextUtils.isEmpty(AppHiderUtils.getAuthenticationEmail(context)))
                recoverable = true;
        } else
        if(method == AppHiderUtils.AUTHENTICATION_QUESTION_MODE)
        {
            String question = AppHiderUtils.getPasswordRetrieveQuestion(context);
            String answer = AppHiderUtils.getPasswordRetrieveAnswer(context);
            if(!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer))
                return true;
        }
        return recoverable;
    }
}
