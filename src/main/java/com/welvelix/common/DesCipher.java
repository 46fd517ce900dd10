/*
 * Derives a DES key from a text password and uses it for three jobs: encrypting strings to
 * uppercase hex, decrypting that hex back, and testing whether a Base64 ciphertext holding a
 * millisecond timestamp still lies in the future. Every public method builds its key through
 * createKey first. Each one logs the message and returns null or false, rather than throwing, when
 * the key, the decoding or the decryption fails.
 */
package com.welvelix.common;

import android.util.Log;

import java.security.Key;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

	private static final DebugLogger logger = new DebugLogger(DesCipher.class.getSimpleName());
	private static int version = 3;

	// Pads the key with "0" up to 16 characters, or cuts it to 16
	private static Key createKey(String key) {
		// A null key skips all the work and yields null, which every caller turns into a null or
		// false result.
		if (key != null) {
			try {
				if (key.length() < 16) {
					StringBuffer strRet = new StringBuffer();
					for (int i = 0; i < 16 - key.length(); i++) {
						strRet.append("0");
					}
					key += strRet.toString();
				} else {
					key = key.substring(0, 16);
				}
				// DESKeySpec reads only the first 8 bytes, so "abc" is padded to
				// "abc0000000000000" and keys with "abc00000". The padding also keeps the array
				// above DESKeySpec's 8-byte minimum.
				DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
				return keyFactory.generateSecret(desKeySpec);
			} catch (Exception e) {
				Log.e("Smart AppLock", e.getMessage());
			}
		}
		return null;
	}

	// True while the decrypted timestamp still lies in the future
	public static boolean isValid(String key, String dateString) {
		Key secretKey = createKey(key);
		if (secretKey != null) {
			try {
				long ver = new Date().getTime();
				Cipher ecipher = Cipher.getInstance("DES");
				ecipher.init(Cipher.DECRYPT_MODE, secretKey);
				byte dec[] = ecipher.doFinal(Base64Util.decode(dateString));
				String decResult = new String(dec, "UTF8");
				// The decrypted text must be decimal epoch milliseconds. A value at or before now,
				// or text that fails to parse, gives false.
				if (ver - Long.parseLong(decResult.substring(0, decResult.length())) < 0) {
					return true;
				}
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
		return false;
	}

	public static String encryptToHex(String key, String str) {
		Key secretKey = createKey(key);
		if (secretKey != null) {
			try {
				Cipher ecipher = Cipher.getInstance("DES");
				ecipher.init(Cipher.ENCRYPT_MODE, secretKey);
				byte[] enc = ecipher.doFinal(str.getBytes("UTF8"));
				if (enc != null) {
					String HEX = "0123456789ABCDEF";
					StringBuffer result = new StringBuffer(enc.length * 2);
					for (int i = 0; i < enc.length; i++) {
						// Masking with 0x0f drops sign extension: byte 0xFF (-1) shifts to -1,
						// masks to 15, and emits "FF".
						result.append(HEX.charAt((enc[i] >> 4) & 0x0f)).append(HEX.charAt(enc[i] & 0x0f));
					}
					return result.toString();
				}
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
		return null;
	}

	public static String decryptFromHex(String key, String str) {
		Key secretKey = createKey(key);
		if (secretKey != null) {
			try {
				Cipher ecipher = Cipher.getInstance("DES");
				ecipher.init(Cipher.DECRYPT_MODE, secretKey);
				// Each pair of hex digits becomes one byte, undoing encryptToHex: "FF" parses to
				// 255 and narrows to -1. An odd trailing character is ignored, and a non-hex pair
				// makes the call return null.
				byte[] bys = new byte[str.length() / 2];

				for (int i = 0; i < (str.length() / 2); i++) {
					bys[i] = Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();
				}
				byte[] dec = ecipher.doFinal(bys);
				return new String(dec, "UTF8");
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
		return null;
	}
}
