package com.nd.hilauncherdev.kitset;

import java.security.MessageDigest;

/**
 * Digests for request signatures.
 */
public class SecurityUtil {

	/**
	 * The MD5 of text's UTF-8 bytes in upper-case hex.
	 */
	public static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash)
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
