package com.dorrevik.util;

import android.util.Base64;

import com.dorrevik.Dorrevik;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what the SDK keeps on the device (AES, keyed by the app key), as base 64.
 */
public final class CryptoUtil {
	private static final CryptoUtil instance = new CryptoUtil();

	public static CryptoUtil getInstance() {
		return instance;
	}

	public String encrypt(String text) {
		try {
			byte[] key = MessageDigest.getInstance("MD5").digest(Dorrevik.getInstance().appKey.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
