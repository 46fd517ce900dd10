/*
 * Sends an authentication mail through MailSender, taking the subject, body template and sender
 * name from string resources. It also holds a DES helper: createDesKey turns a text key into a
 * SecretKey, and decrypt applies that key to a Base64 string. Both log and return null on any
 * failure.
 */
package com.welvelix.apphider;

import android.content.Context;
import android.text.TextUtils;

import com.welvelix.apphider.R;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import com.welvelix.common.Base64Util;
import com.welvelix.common.DebugLogger;
import com.welvelix.common.MailSender;

public class AuthMailer {
    private static final DebugLogger logger = new DebugLogger(AuthMailer.class.getSimpleName());

    private static final String ENCRYPTED_VALUE = "22QQ/NKzpNR11dTBrflU0jx61q+JsnRO";
    private static final String DECRYPTION_KEY = "YOUR_DES_KEY";

    /**
     * Base64-decodes the input, decrypts it with the derived DES key and reads the bytes as UTF-8.
     * Returns null when no key could be built or when any step throws.
     */
    private static String decrypt(String encoded, String key) {
        String decrypted = null;
        Key desKey = createDesKey(key);
        if (desKey != null) {
            try {
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.DECRYPT_MODE, desKey);
                byte[] encrypted = Base64Util.decode(encoded);
                byte[] result = cipher.doFinal(encrypted);
                decrypted = new String(result, "UTF8");
            }
            catch (Exception e) {
                logger.error(e.getMessage());
            }
        }

        return decrypted;
    }

    private static Key createDesKey(String key) {
        SecretKey result = null;
        // A key that is empty or only whitespace yields no SecretKey, so decrypt then returns null
        // without trying the cipher.
        if (!TextUtils.isEmpty(key.trim())) {
            try {
                String desKey = key;
                // Normalizes the key to 16 characters: a 12-character key gets four '0' characters
                // appended, and a 20-character key is cut to its first 16. DESKeySpec reads only
                // the first 8 bytes, so characters past the eighth do not change the key.
                if (desKey.length() < 16) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < 16 - key.length(); i++) {
                        sb.append("0");
                    }
                    desKey += sb.toString();
                }
                else {
                    desKey = desKey.substring(0, 16);
                }
                DESKeySpec keySpec = new DESKeySpec(desKey.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                result = keyFactory.generateSecret(keySpec);
            }
            catch (Exception e) {
                logger.error(e.getMessage());
            }
        }

        return result;
    }

    public static boolean sendAuthMail(Context context, String mailAddress, String content) {
        MailSender mailSender = new MailSender();
        // result is not used
        decrypt(ENCRYPTED_VALUE, DECRYPTION_KEY);
        String subject = context.getString(R.string.auth_mail_subject);
        // The caller's content is passed as the format argument of the auth_mail_content resource,
        // so the body is that template with the content filled in.
        content = context.getString(R.string.auth_mail_content, content);
        boolean success = mailSender.sendMail(context, subject, content, mailAddress, context.getResources().getString(R.string.internal_app_name));
        if (!success) {
            logger.warn("ThinkMailSender failed to send mail");
        }

        return success;
    }
}
