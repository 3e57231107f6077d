/*
 * Wraps one shared AES Cipher for encrypting and decrypting a byte range with a key the caller
 * supplies. Each call re-inits the cipher with its mode and key, runs doFinal into a reusable
 * output buffer, and returns a copy trimmed to the bytes produced. Both operations share the
 * cipher and the buffer, so they run under the instance lock.
 */
package com.daldato.dc2dm.crypto;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class AesCodec {

    private static AesCodec instance;

    private byte[] buffer;
    private Cipher cipher;

    /**
     * If AES is unavailable the exception is printed and cipher stays null.
     */
    private AesCodec() {
        try {
            cipher = Cipher.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    public static AesCodec getInstance() {
        if (instance == null) {
            instance = new AesCodec();
        }
        return instance;
    }

    public byte[] encrypt(byte[] raw, int offset, int len, Key key) throws InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        synchronized (this) {
            cipher.init(Cipher.ENCRYPT_MODE, key);
            ensureBufferSize(len);
            int count = cipher.doFinal(raw, offset, len, buffer);
            // Copying out keeps callers off the shared buffer, which the next call overwrites.
            byte[] encrypted = new byte[count];
            System.arraycopy(buffer, 0, encrypted, 0, count);
            return encrypted;
        }
    }

    public byte[] encryptAll(byte[] raw, Key key) throws InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, ShortBufferException {
        return encrypt(raw, 0, raw.length, key);
    }

    public byte[] decrypt(byte[] raw, int offset, int len, Key key) throws InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        synchronized (this) {
            cipher.init(Cipher.DECRYPT_MODE, key);
            ensureBufferSize(len);
            int count = cipher.doFinal(raw, offset, len, buffer);
            byte[] decrypted = new byte[count];
            System.arraycopy(buffer, 0, decrypted, 0, count);
            return decrypted;
        }
    }

    private void ensureBufferSize(int len) {
        // getOutputSize gives an upper bound for the current mode and length; the buffer is
        // replaced only when too small, so it keeps its largest size, and after a 48-byte call a
        // 16-byte call reuses it.
        int outputLen = cipher.getOutputSize(len);
        if (buffer == null || buffer.length < outputLen) {
            buffer = new byte[outputLen];
        }
    }
}
