/*
 * Provides the single CryptoBase instance used for stored values. Its encrypt and decrypt ciphers
 * are both set up for AES with one fixed key, Base64-decoded from a string constant. getInstance
 * creates it on first use.
 */
package com.daldato.dc2dm.crypto;

import com.daldato.dc2dm.base64.Base64Codec;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DefaultCipher extends CryptoBase {
    private static DefaultCipher instance;

    private DefaultCipher() {
        String secret = "AES_KEY_PLACEHOLDER";
        byte[] secretBytes = Base64Codec.decodeDefault(secret);
        SecretKeySpec ks = new SecretKeySpec(secretBytes, "AES");

        /* init ciphers */
        try {
            Cipher enc = Cipher.getInstance("AES");
            Cipher dec = Cipher.getInstance("AES");
            enc.init(Cipher.ENCRYPT_MODE, ks);
            dec.init(Cipher.DECRYPT_MODE, ks);
            setEncryptCipher(enc);
            setDecryptCipher(dec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    public static DefaultCipher getInstance() {
        if (instance == null) {
            instance = new DefaultCipher();
        }
        return instance;
    }
}
