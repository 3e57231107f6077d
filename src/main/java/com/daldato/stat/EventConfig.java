package com.daldato.stat;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import org.apache.commons.codec.binary.Base64;

import java.io.File;

import javax.crypto.KeyGenerator;

/**
 * Configuration settings for event reporting.
 *
 */
public final class EventConfig {
    private static byte[] aesKey = null;
    private static String aesKeyBase64;
    private static String cachedSource = null;
    private static long maxCacheSize = 10 * 1024 * 1024; // 10M
    private static Double cacheRatio = null;

    static {
        // One random 128-bit AES key per class load, never persisted, so it differs after each
        // process start. On failure both key fields stay null and only an error is logged.
        try {
            if (aesKey == null) {
                KeyGenerator aesGen = KeyGenerator.getInstance("AES");
                aesGen.init(128);
                aesKey = aesGen.generateKey().getEncoded();
                aesKeyBase64 = new String(Base64.encodeBase64(aesKey));
            }
        } catch (Exception ex) {
            Log.e("stat.EventConfig", "Failed to generate the aes key.");
        }
    }

    /**
     * Set the event source explicitly by its type. If no source is set, the default
     * source is used.
     * 
     * @param context The current context, required.
     * @param sourceType The event source type; any other value clears the source.
     */
    public static void setSource(Context context, int sourceType) {
        // 0, 1 and 2 select a source; any other value clears it.
        if (0 == sourceType) {
            cachedSource = DragCallback.getPrimarySource(context);
        } else if (1 == sourceType) {
            cachedSource = DragCallback.getSecondarySource(context);
        } else if (2 == sourceType) {
            cachedSource = DragCallback.getTertiarySource(context);
        } else {
            cachedSource = null;
        }
    }

    /**
     * Get the event source.
     * 
     * @return The event source.
     */
    public static String getSource(Context context) {
        // An empty source is treated as unset, so the default source is returned.
        if (cachedSource != null && cachedSource.length() != 0) {
            return cachedSource;
        }

        // fall back to the default source
        return DragCallback.getDefaultSource(context);
    }

    /**
     * Get the public key for event data encoding.
     * 
     * @param context The context.
     * @return The encoded public key.
     */
    public static String getPublicKey(Context context) {
        // The public key string we used.
        String key = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKtGrzy6i+TTp+M3H+Za7MZa89RGVkDWhpSjO2VCD2Q7n+PeTHZ5SqdHuUTAQ0OPZhCgdNkmCByrcF4PtOHMQY0CAwEAAQ==";

        return key;
    }

    public static String getPublicKeyString() {
        return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKtGrzy6i+TTp+M3H+Za7MZa89RGVkDWhpSjO2VCD2Q7n+PeTHZ5SqdHuUTAQ0OPZhCgdNkmCByrcF4PtOHMQY0CAwEAAQ==";
    }

    public static String getAesKeyBase64() {
        return aesKeyBase64;
    }

    public static byte[] getAesKey() {
        return aesKey;
    }

    /**
     * Get the max size allowed for the cache files.
     * 
     * @param context The context.
     * @return The max size in bytes.
     */
    public static long getMaxCacheSize(Context context) {
        // The stored limit is returned directly only when cacheRatio equals 0.1. Otherwise it is
        // recomputed from free space on every call.
        if (cacheRatio != null && cacheRatio.equals(0.1)) {
            return maxCacheSize;
        }

        File path = Environment.getDataDirectory();
        StatFs fs = new StatFs(path.getPath());

        long blockSize = fs.getBlockSize();
        long availableBlocks = fs.getAvailableBlocks();

        // 10% of free space, capped at 10 MB, raised to at least 1 MB, yet never above half the
        // free space. E.g. 1.5 MB free: 0.15 MB, then 1 MB, then 0.75 MB.
        maxCacheSize = Math.min(10485760L, (long) (availableBlocks
                * blockSize * 0.1));
        maxCacheSize = Math.max(maxCacheSize, 1048576L);
        maxCacheSize = Math.min(maxCacheSize, (long) (availableBlocks * blockSize * 0.5d));

        return maxCacheSize;
    }

    /**
     * Get the max retry count allowed if upload failed.
     * 
     * @param context The context.
     * @return The max retry count.
     */
    public static int getMaxRetry(Context context) {
        // Zero means a failed upload gets no retry.
        return 0;
    }

    /**
     * Get the interval in millisecond to wait for reporting retry after upload failed.
     * 
     * @param context The context.
     * @return The interval in millisecond.
     */
    public static long getIntervalMillis(Context context) {
        // 600000 ms is ten minutes.
        return 600000L;
    }
}
