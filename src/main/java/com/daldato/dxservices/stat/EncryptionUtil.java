/*
 * Encrypts strings with RSA under a Base64-encoded X.509 public key, or with AES under a raw or
 * Base64-encoded key, and returns the cipher bytes as a hex string. The Cipher and KeyFactory
 * objects are created on first use and kept in static fields shared by all callers. Every public
 * method is synchronized on the class, so init and doFinal on a shared Cipher never interleave
 * between threads. Blank input is returned unchanged. On any exception the RSA method returns
 * null, while both AES methods return the original plaintext.
 */
package com.daldato.dxservices.stat;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * 加密工具类。
 */
public final class EncryptionUtil {

    /**
     * Shared by both encryptAES overloads; each call re-inits it with its own key before doFinal.
     */
    private static Cipher aesCipher;

    private static Cipher rsaCipher;

    private static KeyFactory rsaKeyFactory;

    /**
     * Has no locking of its own; it depends on being called only from the synchronized public
     * methods, as it is here.
     */
    private static Cipher getAESCipher() throws Exception {
        if (null == aesCipher) {
            aesCipher = Cipher.getInstance("AES");
        }
        return aesCipher;
    }

    private static Cipher getRSACipher() throws Exception {
        if (null == rsaCipher) {
            rsaCipher = Cipher.getInstance("RSA");
        }
        return rsaCipher;
    }

    private static KeyFactory getRSAKeyFactory() throws Exception {
        if (null == rsaKeyFactory) {
            rsaKeyFactory = KeyFactory.getInstance("RSA");
        }
        return rsaKeyFactory;
    }

    /**
     * 加密。
     * 
     * @param content
     *            原文
     * @param publicKey
     *            公钥
     * @return 加密后的文本
     */
    public static synchronized String encryptRSA(String content,
            String publicKey) {
        // Null, empty or whitespace-only content skips encryption, so "  " comes back as "  "
        // rather than as ciphertext.
        if (content == null || content.trim().length() == 0) {
            return content;
        } else {
            try {
                // The key text is Base64 whose decoded bytes must be an X.509 public key encoding;
                // a malformed key throws and ends in the null return below.
                X509EncodedKeySpec x509 = new X509EncodedKeySpec(
                        Base64.decodeBase64(publicKey.getBytes()));
                KeyFactory kf = getRSAKeyFactory();
                Key k = kf.generatePublic(x509);
                Cipher cipher = getRSACipher();
                cipher.init(Cipher.ENCRYPT_MODE, k);
                return byteToHexString(cipher.doFinal(content
                        .getBytes("utf-8")));
            } catch (Exception e) {
                // Failure yields null here, unlike the AES methods, so callers of this method must
                // check for null.
                return null;
            }
        }
    }

    /**
     * 加密。
     * 
     * @param content
     *            原文
     * @param raw
     *            密匙
     * @return 加密后的文本
     */
    public static synchronized String encryptAES(String content, byte[] raw) {
        if (content == null || content.trim().length() == 0) {
            return content;
        } else {
            try {
                // The key length comes from raw; a length AES rejects makes init throw, and the
                // plaintext is then returned.
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = getAESCipher();
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                return byteToHexString(cipher.doFinal(content
                        .getBytes("utf-8")));
            } catch (Exception e) {
                // Returns the unencrypted content on failure, so a caller cannot assume the result
                // is ciphertext.
                return content;
            }
        }
    }

    /**
     * 加密。
     * 
     * @param content
     *            原文
     * @param privateKey
     *            密匙
     * @return 加密后的文本
     */
    public static synchronized String encryptAES(String content,
            String privateKey) {
        if (content == null || content.trim().length() == 0) {
            return content;
        } else {
            try {
                // After the Base64 key text is decoded to raw bytes, this follows the same steps
                // as the byte[] overload.
                byte[] raw = Base64.decodeBase64(privateKey.getBytes());
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = getAESCipher();
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                return byteToHexString(cipher.doFinal(content
                        .getBytes("utf-8")));
            } catch (Exception e) {
                return content;
            }
        }
    }

    /**
     * 将二进制转换成16进制
     * 
     * @param bytes
     *            二进制字节数组
     * @return String
     */
    private static String byteToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Writes two hex characters per byte, so {0x0A, 0xFF} becomes "0aff" and the result is
        // twice the cipher length.
        sb.append(Hex.encodeHex(bytes));
        return sb.toString();
    }

}
