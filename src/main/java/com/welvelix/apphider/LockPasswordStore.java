package com.welvelix.apphider;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.welvelix.common.DebugLogger;

public class LockPasswordStore
{ private static final DebugLogger logger = new DebugLogger(LockPasswordStore.class.getSimpleName());

  public Context context;

    public LockPasswordStore(Context context1)
    {
        context = context1;
    }

    // SHA-1 hex digest followed by MD5 hex digest of the input
    public static String hashPassword(String s1)
    {
        String result = null;
        if(s1 != null)
        {
            String algorithm = null;
            try
            {
                byte[] bytes = s1.getBytes();
                algorithm = "SHA-1";
                byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(bytes);
                algorithm = "MD5";
                byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
                result = (new StringBuilder(String.valueOf(toHex(sha1)))).append(toHex(md5)).toString();
            }
            catch(NoSuchAlgorithmException nosuchalgorithmexception)
            {
                logger.error("Failed to encode string because of missing algorithm: " + algorithm);
            }
        }
        return result;
    }

    private static String toHex(byte aby[])
    {
        String s1 = "";
        for(int i = 0; i < aby.length; i++)
        {
            s1 = (new StringBuilder(String.valueOf(s1))).append("0123456789ABCDEF".charAt(aby[i] >> 4 & 0xf)).toString();
            s1 = (new StringBuilder(String.valueOf(s1))).append("0123456789ABCDEF".charAt(aby[i] & 0xf)).toString();
        }

        return s1;
    }

    public static boolean matchesHash(String s1, String s2)
    {
        return !TextUtils.isEmpty(s1) && s2.equals(hashPassword(s1));
    }

    public final boolean checkPassword(String s1, boolean flag)
    {
        String s2;
        if(flag)
            s2 = AppHiderUtils.getLockPassword(context);
        else
            s2 = AppHiderUtils.getLockPin(context);
        if(s2 == null)
            return true;
        else
            return s2.equals(LockPasswordStore.hashPassword(s1));
    }

}
