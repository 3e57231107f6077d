package com.daldato.launcher.exported;

import java.security.MessageDigest;

/** Short keys for long strings. */
public class HashUtils {
    /** The string's MD5 in hex; "" for null. */
    public static String hash(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
