/*
 * encode prepends a fresh random 16-byte IV to the AES-CBC output and Base64-encodes both; decode
 * splits the same layout back apart. Both catch every error and return an empty string.
 */
package com.android.allin.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密：AES，密钥由key的SHA-256得来，密文是随机IV加密文的Base64
 */
public class CyptoUtils {

	// 缓存登录信息的key
	public static final String cachelogin = "allin_cache_login";
	// 保存密码的key
	public static final String defaultKey = "allin_default_key";

	private static final String ALGORITHM = "AES/CBC/PKCS5Padding";

	private static SecretKeySpec secretKey(String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		// Only the first 16 of the 32 hash bytes are used, giving a 128-bit AES key.
		return new SecretKeySpec(hash, 0, 16, "AES");
	}

	public static String encode(String key, String data) {
		try {
			byte[] iv = new byte[16];
			// A new IV on each call makes the same text encode differently each time.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(data.getBytes("UTF-8"));
			byte[] out = new byte[iv.length + body.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(body, 0, out, iv.length, body.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 密文不对或key不对时返回""
	 */
	public static String decode(String key, String data) {
		try {
			byte[] in = Base64.decode(data, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			// The first 16 bytes are the IV and the rest is ciphertext; input shorter than 16
			// bytes fails and returns "".
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, 16));
			return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
