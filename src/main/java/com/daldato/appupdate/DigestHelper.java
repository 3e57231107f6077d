package com.daldato.appupdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestHelper {
    /**
     * Calculate the MD5 value of the file
     * 
     * @param f the file to calculate MD5
     * @return A string of MD5 value (Hex representation), or null if reading the file fails
     * @throws FileNotFoundException
     */
    public static String calcMD5(File f) throws FileNotFoundException {
        // Directories fail here too, so the caller sees FileNotFoundException rather than a read
        // error.
        if (!f.exists() || !f.isFile()) {
            throw new FileNotFoundException("File not exists");
        }
        InputStream is = new FileInputStream(f);
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        DigestInputStream dis = new DigestInputStream(is, md);
        // read the file and update the hash calculation
        byte[] buffer = new byte[1024];
        int size;
        try {
            while ((size = dis.read(buffer, 0, buffer.length)) > 0) {
                // Empty loop to calculate the MD5 value
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closing the underlying stream is enough; the digest stream only wraps it.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // get the hash value as bytes
        byte[] digest = md.digest();
        // return it as String
        BigInteger bi = new BigInteger(1, digest);
        String hex = bi.toString(16);
        // BigInteger drops leading zeros, e.g. a digest whose first byte is 0x0f prints as 31 hex
        // chars, so pad back to 32.
        while (hex.length() < 32) {
            hex = "0" + hex;
        }
        return hex;
    }
}
