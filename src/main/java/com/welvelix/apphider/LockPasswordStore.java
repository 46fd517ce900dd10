/*
 * Hashes lock secrets and checks entries against the PIN or password stored through AppHiderUtils.
 */
package com.welvelix.apphider;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.welvelix.common.DebugLogger;

public class LockPasswordStore
{ private static final DebugLogger logger = new DebugLogger(LockPasswordStore.class.getSimpleName());

  public Context context;

    public LockPasswordStore(Context context)
    {
        this.context = context;
    }

    // SHA-1 hex digest followed by MD5 hex digest of the input
    public static String hashPassword(String password)
    {
        // Returns null for null input or if either digest is unavailable. Otherwise it returns a
        // 72-character uppercase hex string, 40 characters from SHA-1 and 32 from MD5, both
        // computed over the same default-charset bytes.
        String result = null;
        if(password != null)
        {
            String algorithm = null;
            try
            {
                byte[] bytes = password.getBytes();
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

    private static String toHex(byte bytes[])
    {
        String hex = "";
        for(int i = 0; i < bytes.length; i++)
        {
            // Writes the high nibble, then the low one; masking with 0xf undoes sign extension.
            // For example, byte 0xA5 (-91) gives -6 & 0xf = 10, which is 'A', then 5, which is
            // '5'.
            hex = (new StringBuilder(String.valueOf(hex))).append("0123456789ABCDEF".charAt(bytes[i] >> 4 & 0xf)).toString();
            hex = (new StringBuilder(String.valueOf(hex))).append("0123456789ABCDEF".charAt(bytes[i] & 0xf)).toString();
        }

        return hex;
    }

    public static boolean matchesHash(String password, String hash)
    {
        // An empty or null password never matches.
        return !TextUtils.isEmpty(password) && hash.equals(hashPassword(password));
    }

    public final boolean checkPassword(String entry, boolean isPassword)
    {
        String storedHash;
        if(isPassword)
            storedHash = AppHiderUtils.getLockPassword(context);
        else
            storedHash = AppHiderUtils.getLockPin(context);
        // With nothing stored, the check always passes. Otherwise the entry is hashed and
        // compared, and a null entry hashes to null and fails.
        if(storedHash == null)
            return true;
        else
            return storedHash.equals(LockPasswordStore.hashPassword(entry));
    }

}
