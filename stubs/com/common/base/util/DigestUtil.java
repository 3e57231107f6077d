// Stand-in for the common base library's digest helper (closed SDK): lower-case hex MD5.
package com.common.base.util;

import java.security.MessageDigest;

public class DigestUtil {
	public static String hash(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
