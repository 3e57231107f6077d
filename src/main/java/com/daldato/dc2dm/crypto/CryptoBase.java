/*
 * Base for encryption that turns plaintext into Base64 text of the ciphertext and back. It uses an
 * encrypt Cipher and a decrypt Cipher that a subclass must supply through the setters before any
 * call. A null or empty input returns null instead of being processed.
 */
package com.daldato.dc2dm.crypto;

import com.daldato.dc2dm.base64.Base64Codec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public abstract class CryptoBase {
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    protected void setEncryptCipher(Cipher encryptCipher) {
        this.encryptCipher = encryptCipher;
    }

    protected void setDecryptCipher(Cipher decryptCipher) {
        this.decryptCipher = decryptCipher;
    }

    public String encryptString(String raw) throws BadPaddingException, IllegalBlockSizeException {
        if (raw == null || raw.length() == 0) {
            return null;
        }
        // getBytes here and new String in decryptString use the platform default charset, so both
        // sides must share it.
        byte[] enc = encryptCipher.doFinal(raw.getBytes());
        return Base64Codec.encodeDefault(enc);
    }

    public String decryptString(String enc) throws BadPaddingException, IllegalBlockSizeException {
        if (enc == null || enc.length() == 0) {
            return null;
        }
        // The input is Base64 text as produced by encryptString or encryptBytes, so it is decoded
        // before decryption.
        byte[] src = Base64Codec.decodeDefault(enc);
        byte[] dec = decryptCipher.doFinal(src);
        return new String(dec);
    }

    public String encryptBytes(byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        if (data == null || data.length == 0) {
            return null;
        }
        return Base64Codec.encodeDefault(encryptCipher.doFinal(data));
    }

    public byte[] decryptToBytes(String enc) throws BadPaddingException, IllegalBlockSizeException {
        if (enc == null || enc.length() == 0) {
            return null;
        }
        byte[] src = Base64Codec.decodeDefault(enc);
        return decryptCipher.doFinal(src);
    }
}
