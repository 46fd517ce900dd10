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
        boolean flag = false;
        switch(AppHiderUtils.getLockType(context))
        {
        default:
            break;

        case 1: // '\001'
            if(!TextUtils.isEmpty(AppHiderUtils.getLockPin(context)))
                flag = true;
            break;

        case 2: // '\002'
            if(!TextUtils.isEmpty(AppHiderUtils.getLockPassword(context)))
                return true;
            break;
        }
        return flag;
    }

    public final boolean setAuthenticationCodeDeadline(long l1)
    {
        return AppHiderUtils.setAuthenticationCodeDeadline(context, l1);
    }

    public final boolean startConfirmLock(Activity activity, int i1)
    {
        switch(AppHiderUtils.getLockType(context))
        {
        case 1: // '\001'
            Intent intent = new Intent(activity, ConfirmLockPasswordActivity.class);
            activity.startActivityForResult(intent, i1);
            break;

        case 2: // '\002'
            Intent intent1 = new Intent(activity, ConfirmLockPasswordActivity.class);
            activity.startActivityForResult(intent1, i1);
            break;

        default:
            break;

        }
        return true;
    }

    public final boolean isPasswordRecoverable()
    {
        boolean flag = false;
        int i1 = AppHiderUtils.getPasswordRetrieveMethod(context);
        if(i1 == AppHiderUtils.AUTHENTICATION_EMAIL_MODE)
        {
            if(!TextUtils.isEmpty(AppHiderUtils.getAuthenticationEmail(context)))
                flag = true;
        } else
        if(i1 == AppHiderUtils.AUTHENTICATION_QUESTION_MODE)
        {
            String s1 = AppHiderUtils.getPasswordRetrieveQuestion(context);
            String s2 = AppHiderUtils.getPasswordRetrieveAnswer(context);
            if(!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2))
                return true;
        }
        return flag;
    }
}
