/*
 * Checks, under Robolectric, the root probe and component toggle, the Base64 decoder, the DES
 * helpers, and when LockSettings counts a password as recoverable. Root cases start from
 * TestDevice.reset, which grants su and empties the components record. sealed builds its
 * ciphertext with plain JCE calls, so isValid is checked against that format and not against an
 * encryptor of DesCipher's own.
 */
package com.welvelix.apphider;

import android.content.Context;

import com.welvelix.common.Base64Util;
import com.welvelix.common.DesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RootAndCipherTest {

    @Test
    public void rootIsAvailableOnlyWhileSuIsGranted() throws Exception {
        TestDevice.reset();
        assertTrue(ComponentToggler.isRootAvailable());
        // Once su is refused, isRootAvailable turns false, and setComponentEnabled must report
        // failure and leave the components record empty.
        TestDevice.refuseSu();
        assertFalse(ComponentToggler.isRootAvailable());
        assertFalse(ComponentToggler.setComponentEnabled(false, "com.example.notes", "com.example.notes.MainActivity"));
        assertEquals("", TestDevice.components());
    }

    @Test
    public void base64RejectsABadLengthAndBadCharacters() {
        assertEquals("Man", new String(Base64Util.decode("TWFu"), StandardCharsets.US_ASCII));
        assertEquals("M", new String(Base64Util.decode("TQ=="), StandardCharsets.US_ASCII));
        // The three inputs cover a length that is not a multiple of four, a character outside the
        // alphabet and a non-ASCII character; each must throw IllegalArgumentException, or fail()
        // ends the test.
        for (String bad : new String[] {"TWF", "TW!u", "TWé="}) {
            try {
                Base64Util.decode(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    /** A time sealed the way isValid reads it: DES under the zero-padded key, then Base64. */
    static String sealed(String key, long time) throws Exception {
        // The key is padded with '0' and cut to 16 characters, and DESKeySpec uses its first 8
        // bytes: "expiry" becomes "expiry0000000000" and is keyed by "expiry00", while "other" is
        // keyed by "other000".
        DESKeySpec spec = new DESKeySpec((key + "0000000000000000").substring(0, 16).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return Base64.getEncoder().encodeToString(cipher.doFinal(Long.toString(time).getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void isValidHoldsOnlyForAFutureTimeUnderTheRightKey() throws Exception {
        long now = System.currentTimeMillis();
        assertTrue(DesCipher.isValid("expiry", sealed("expiry", now + 60000)));
        assertFalse(DesCipher.isValid("expiry", sealed("expiry", now - 60000)));
        // A wrong key must give false rather than an exception, since a throw would fail the test.
        assertFalse(DesCipher.isValid("other", sealed("expiry", now + 60000)));
        assertEquals("{\"a\":1}", DesCipher.decryptFromHex("k", DesCipher.encryptToHex("k", "{\"a\":1}")));
    }

    @Test
    public void aPasswordIsRecoverableByEmailOrByAQuestionWithItsAnswer() throws Exception {
        Context context = TestDevice.reset();
        LockSettings settings = new LockSettings(context);
        assertFalse(settings.isPasswordRecoverable());
        AppHiderUtils.setAuthenticationEmail(context, "me@example.com");
        assertTrue(settings.isPasswordRecoverable());
        AppHiderUtils.setPasswordRetrieveMethod(context, AppHiderUtils.AUTHENTICATION_QUESTION_MODE);
        AppHiderUtils.setPasswordRetrieveQuestion(context, "First pet?");
        // With question mode chosen, the stored email no longer counts, and a question alone is
        // not enough until its answer is set.
        assertFalse(settings.isPasswordRecoverable());
        AppHiderUtils.setPasswordRetrieveAnswer(context, "Rex");
        assertTrue(settings.isPasswordRecoverable());
    }
}
