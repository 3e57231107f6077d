package com.daldato.pandora.obfuscator;

/**
 * Base64 (RFC 4648, with padding, no line breaks) of byte data as text.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
