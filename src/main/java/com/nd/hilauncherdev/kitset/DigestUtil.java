package com.nd.hilauncherdev.kitset;

import java.security.MessageDigest;

/** Message digests as lower-case hex text. */
public class DigestUtil {

    /** The MD5 of text's UTF-8 bytes, or "" when it can't be computed. */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
