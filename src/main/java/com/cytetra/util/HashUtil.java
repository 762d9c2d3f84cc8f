/*
 * Turns byte content into a hex MD5 digest through one shared instance, so equal content gives an
 * equal name.
 */
package com.cytetra.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件内容的MD5值，相同内容得到相同文件名
 */
public class HashUtil {
	private static final HashUtil instance = new HashUtil();

	public static HashUtil getInstance() {
		return instance;
	}

	/**
	 * MD5 of the bytes as 32 lower-case hex digits.
	 */
	public String hash(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// %02x keeps the leading zero, so byte 5 gives "05" and the result stays 32
				// characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
