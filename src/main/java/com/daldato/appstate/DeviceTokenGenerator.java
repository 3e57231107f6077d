/*
 * Gives each device a token that is generated once and then cached in the system settings table
 * under a fixed key, so later calls return the same value. The token is an MD5 digest,
 * Base64-encoded, of several device identifiers joined with the current time.
 */
package com.daldato.appstate;

import android.content.ContentResolver;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceTokenGenerator {

    public static String getDeviceToken(Context cxt) {
        ContentResolver resolver = cxt.getContentResolver();
        String token = android.provider.Settings.System.getString(resolver, "android.{F46B117B-CBC7-4ac2-8F3C-43C1649DC760}");
        // Both a missing and an empty setting cause a new token to be generated.
        if ((token == null) || (token.equals(""))) {
            token = generateDeviceToken(cxt);
            // A failed write is swallowed: the new token is still returned, but the next call
            // generates a different one because of the timestamp.
            try {
                android.provider.Settings.System.putString(resolver, "android.{F46B117B-CBC7-4ac2-8F3C-43C1649DC760}", token);
            } catch (Exception e) {
            }
        }
        return token;
    }

    public static String generateDeviceToken(Context context) {
        String androidId = com.daldato.common.device.DeviceInfo.getImei(context);
        String deviceId = com.daldato.common.device.DeviceInfo.getDeviceId(context);
        String subscriberId = com.daldato.common.device.DeviceInfo.getSubscriberId(context);
        String vendor = com.daldato.common.device.DeviceInfo.getManufacturer();
        String model = com.daldato.common.device.DeviceInfo.getDeviceModel();
        // The timestamp makes every generated token differ even on the same device, so the stored
        // copy is what keeps the token stable; null identifiers appear as the text "null".
        String tk = androidId + "_" + subscriberId + "_" + deviceId + "_" + System.currentTimeMillis() + "_" + vendor + "_" + model;

        return md5Base64(tk);
    }

    private static String md5Base64(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content.getBytes("UTF-8"));
            byte[] encodedMd5 = md.digest();
            // A 16-byte MD5 digest Base64-encodes to 24 characters, the last two being = padding.
            String encodedString = new String(org.apache.commons.codec.binary.Base64.encodeBase64(encodedMd5), "UTF-8");
            return encodedString;
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        // If MD5 or UTF-8 is unavailable, the raw joined string is returned instead of a digest.
        return content;
    }
}
