/*
 * Static helpers that parse RSA public keys from X.509-encoded bytes and produce random seed
 * bytes. The shared KeyFactory is created once in the static initializer from the Bouncy Castle
 * provider, loaded by class name.
 */
package com.daldato.dc2dm.crypto;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class RsaKeyUtil {
    private static KeyFactory keyFactory;

    static {
        Provider provider = null;
        try {
            provider = (Provider)Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider").newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            keyFactory = KeyFactory.getInstance("RSA", provider);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private RsaKeyUtil() {

    }

    /**
     * data must be a DER-encoded SubjectPublicKeyInfo; other input throws InvalidKeySpecException.
     */
    public static PublicKey parsePublicKey(byte[] data) throws InvalidKeySpecException {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(data);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * Returns size bytes from SecureRandom's seed generator, with a new SecureRandom made on each
     * call.
     */
    public static byte[] generateSeed(int size) {
        SecureRandom random = new SecureRandom();
        return random.generateSeed(size);
    }
}
