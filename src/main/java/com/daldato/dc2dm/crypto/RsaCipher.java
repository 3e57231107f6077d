/*
 * Gives one shared RSA Cipher, taken from the Bouncy Castle provider, which is loaded by class
 * name at runtime. Callers use it to encrypt a whole byte array with a key they supply.
 */
package com.daldato.dc2dm.crypto;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {
    private static RsaCipher instance;

    private Cipher cipher;

    private RsaCipher() {
        Class diffClass = null;
        Provider provider = null;
        try {
            // Reflection avoids a compile-time dependency on the provider; if loading fails,
            // provider stays null and is passed as null to Cipher.getInstance.
            diffClass = Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider");
            provider = (Provider) diffClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            cipher = Cipher.getInstance("RSA", provider);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

    }

    public static RsaCipher getInstance() {
        if (instance == null) {
            instance = new RsaCipher();
        }
        return instance;
    }

    /**
     * Re-inits with the given key on each call, then encrypts all of data in one doFinal.
     */
    public byte[] encrypt(byte[] data, Key key) throws InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] enc = cipher.doFinal(data);
        return enc;
    }
}
