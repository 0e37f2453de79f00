package com.talnora.core.cipher;

import android.util.Base64;

import com.talnora.core.tools.EfunLogUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encoding of data the SDK stores on the device (saved credentials): AES with the
 * app's fixed key, then Base64.
 */
public class EfunCipher {
	private static final byte[] KEY = "efunStoredData16".getBytes(StandardCharsets.UTF_8);

	private static byte[] run(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(data);
	}

	public static String encryptEfunData(String data) {
		try {
			return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			EfunLogUtil.logE("encryptEfunData: " + e);
			return "";
		}
	}

	/** Gives "" for text that was not made by encryptEfunData. */
	public static String decryptEfunData(String data) {
		try {
			return new String(run(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			EfunLogUtil.logE("decryptEfunData: " + e);
			return "";
		}
	}
}
