/*
 * Supplies collection settings: the lc value, the RSA public key, a per-process AES key, the
 * upload address, a size limit for the local database and upload timing values. The AES key is
 * generated once in the static initializer, so every caller in one process gets the same key. Each
 * tunable setting first asks getConfigValue and falls back to a built-in default; because
 * getConfigValue returns null, callers receive the defaults. setLcStrategy must run before getLc
 * for the chosen lc source to take effect.
 */
package com.daldato.dxservices.stat;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;
import android.util.Log;

import java.io.File;
import java.security.Key;

import javax.crypto.KeyGenerator;

import org.apache.commons.codec.binary.Base64;

/**
 * 数据收集时使用到的配置信息。
 */
public final class EventConfig {

    /**
     * Set only by setLcStrategy; while it is null or empty, getLc falls back to EventHelper.getLc.
     */
    private static String lc;

    /**
     * Starts at 10 MB and holds the last limit computed by getMaxDbSize.
     */
    private static long maxDbSize = 10 * 1024 * 1024;

    /**
     * getMaxDbSize recomputes the limit whenever this is null or differs from the current percent.
     */
    private static Double oldMaxDbSizePercent = null;

    private static byte[] aesKey;

    private static String aesKeyStr;

    static {
        // Generate aes key.
        try {
            // The static block runs once when the class is loaded, while aesKey is still null.
            if (null == aesKey) {
                KeyGenerator keyGen = KeyGenerator.getInstance("AES");
                // A 128-bit key, so getAESKey returns 16 bytes; if generation throws, only a log
                // entry is written and both key fields stay null.
                keyGen.init(128);
                Key key = keyGen.generateKey();
                aesKey = key.getEncoded();
                // Base64 text of the same bytes, the form that the String overload of
                // EncryptionUtil.encryptAES decodes back to raw bytes.
                aesKeyStr = new String(Base64.encodeBase64(aesKey));
            }
        } catch (Exception e) {
            Log.e("stat.EventConfig", "Failed to generate the aes key.");
        }
    }

    /**
     * 设置渠道号的取得策略。
     * 
     * @param context
     *            上下文参数
     * @param lcStrategy
     *            渠道号取得策略（0：从assets取得，1：从manifest取得）
     */
    public static void setLcStrategy(Context context, int lcStrategy) {
        // Any strategy other than 0 or 1 clears lc, so getLc then uses EventHelper.getLc.
        if (0 == lcStrategy) {
            lc = EventHelper.getLcFromAssets(context);
        } else if (1 == lcStrategy) {
            lc = EventHelper.getLcFromManifest(context);
        } else {
            lc = null;
        }
    }

    /**
     * 获取渠道号。
     * 
     * @param context
     *            应用程序上下文
     * @return 渠道号
     */
    public static String getLc(Context context) {
        if ((null == lc) || (lc.length() == 0)) {
            return EventHelper.getLc(context);
        } else {
            return lc;
        }
    }

    /**
     * 取得RSA的公钥。
     */
    public static String getPublicKey(Context context) {
        // A null or blank result falls back to the built-in key.
        String result = getConfigValue("com.daldato.dxservices", "public_key",
                context);
        if ((null == result) || (result.trim().length() == 0)) {
            result = getDefaultPublicKey();
        }
        return result;
    }

    /**
     * 取得默认的公钥。
     * 
     * @return 默认的公钥
     */
    public static String getDefaultPublicKey() {
        return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKtGrzy6i+TTp+M3H+Za7MZa89RGVkDWhpSjO2VCD2Q7n+PeTHZ5SqdHuUTAQ0OPZhCgdNkmCByrcF4PtOHMQY0CAwEAAQ==";
    }

    /**
     * 取得aes加密密钥的字符串格式
     */
    public static String getAESKeyStr() {
        return aesKeyStr;
    }

    /**
     * 取得aes密钥
     */
    public static byte[] getAESKey() {
        return aesKey;
    }

    /**
     * 返回数据收集上传服务器的地址。
     * 
     * @param context
     *            应用程序上下文。
     * @return 数据收集上传服务器的地址
     */
    public static String getUploadUrl(Context context) {
        // Read from a system property; a null or blank value selects the built-in address.
        String result = SystemProperties.get("ro.daldato.core.staurl");
        if (null == result || (result.trim().length() == 0)) {
            result = "http://upload.example/api/data";
        }
        return result;
    }

    /**
     * 得到允许的最大数据库的大小
     * 
     * @param context
     * @return 允许的最大数据库的大小
     */
    public static long getMaxDbSize(Context context) {
        String result = getConfigValue("com.daldato.dxservices",
                "api_sta_max_db_size_percent", context);
        // The default fraction of free space is 0.1, and an unparsable value keeps 0.1.
        double value = 0.1;
        if (null != result) {
            try {
                value = Double.parseDouble(result);
            } catch (NumberFormatException e) {
            }
        }
        if (null == oldMaxDbSizePercent || !oldMaxDbSizePercent.equals(value)) {
            File dataDir = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDir.getPath());
            // Both counts are widened to long, so the product of blocks and block size does not
            // overflow int on large partitions.
            long blockSize = statFs.getBlockSize();
            long avaCnt = statFs.getAvailableBlocks();
            // Takes the smaller of 10 MB and value times the free bytes on the data partition,
            // raises it to at least 1 MB, then caps it at half the free bytes. With 50 MB free: 5
            // MB, kept at 5 MB, under the 25 MB cap. With 1.5 MB free: 0.15 MB is raised to 1 MB,
            // then capped to 0.75 MB, so the half cap wins over the 1 MB floor.
            maxDbSize = (long) Math.min(10 * 1024 * 1024, avaCnt * blockSize
                    * value);
            maxDbSize = Math.max(maxDbSize, 1 * 1024 * 1024);
            maxDbSize = Math.min(maxDbSize,
                    (long) (avaCnt * blockSize * 0.5));
        }
        return maxDbSize;
    }

    /**
     * 获取数据收集上传数据消息队列的优先级起始阀值。
     * 
     * @param context
     *            应用程序上下文。
     * @return 数据收集上传数据消息队列的优先级起始阀值
     */
    public static int getEventUploadPriorityThreshold(Context context) {
        final String result = getConfigValue("com.daldato.dxservices",
                "event_upload_priority_threshold_key", context);
        // Defaults to 0 when the setting is unset, blank or not an integer.
        int value = 0;
        if ((null != result) && (result.trim().length() != 0)) {
            try {
                value = Integer.parseInt(result);
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }

    /**
     * 获取离线数据收集上传数据消息最小发送时间间隔。
     * 
     * @param context
     *            应用程序上下文。
     * @return 离线数据收集上传数据消息最小发送时间间隔（毫秒）
     */
    public static long getEventUploadMinSendOfflineInterval(Context context) {
        final String result = getConfigValue("com.daldato.dxservices",
                "event_upload_min_send_offline_interval_key", context);
        // Defaults to 10 minutes, or 600000 ms, when the setting is unset, blank or not a long.
        long value = 10 * 60 * 1000;
        if ((null != result) && (result.trim().length() != 0)) {
            try {
                value = Long.parseLong(result);
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }

    /**
     * 取得配置值。当前没有配置来源，始终返回null。
     */
    public static String getConfigValue(String packageName, String keyName,
            Context context) {
        // Returns null for every key, so each caller above takes its default branch.
        return null;
    }
}
