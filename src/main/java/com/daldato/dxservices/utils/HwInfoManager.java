package com.daldato.dxservices.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

public final class HwInfoManager {
    public static Map<String, String> getHwInfo(Context context) {
        Map<String, String> hwInfo = new Hashtable<String, String>();

        String model = getHwID(context);
        String sn = getSN(context);
        String imei = getIMEI(context);
        String wifiMac = getWifiMac(context);
        String androidVersion = getAndroidVersion(context);
        String carrier = getCarrier(context);
        String ramStorage = getRam(context);
        String resDpi = getDpi(context);
        String resolution = getResolution(context);
        String manuFacturer = getManufacturer(context);

        collectData(hwInfo, model, "a");
        collectData(hwInfo, sn, "b");
        collectData(hwInfo, imei, "c");
        collectData(hwInfo, wifiMac, "d");
        collectData(hwInfo, androidVersion, "k");
        collectData(hwInfo, carrier, "m");
        collectData(hwInfo, ramStorage, "g");
        collectData(hwInfo, resDpi, "h");
        collectData(hwInfo, resolution, "i");
        collectData(hwInfo, manuFacturer, "j");

        return hwInfo;
    }

    private static void collectData(Map<String, String> infoMap, String info, String key) {
        if (Helper.isNotEmpty(info)) {
            infoMap.put(key, info);
        }
    }

    /**
     * Obtain manufacturer message
     */
    public static String getManufacturer(Context context) {
        String returnStr = "";
        try {
            returnStr = Build.MANUFACTURER;
        } catch (Exception e) {
        }
        return returnStr;
    }

    /**
     * Obtain hardware ID (the device model)
     */
    public static String getHwID(Context context) {
        String returnStr = "";
        try {
            returnStr = Build.MODEL;
        } catch (Exception e) {
        }
        return returnStr;
    }

    /**
     * Obtain device sn
     */
    public static String getSN(Context context) {
        String returnStr = "";
        try {
            returnStr = SystemProperties.get("ro.serialno");
            if (returnStr.length() <= 0) {
                returnStr = SystemProperties.get("ro.hw.dxos.SN");
                if (returnStr.length() > 0) {
                }
            }
        } catch (Exception e) {
            returnStr = "";
        }
        return returnStr;
    }

    /**
     * Obtain device IMEI
     */
    public static String getIMEI(Context context) {
        String returnStr = "";
        try {
            TelephonyManager teleMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            returnStr = teleMgr.getDeviceId();
        } catch (Exception e) {
        }
        return returnStr;
    }

    /**
     * Obtain Android version message
     */
    public static String getAndroidVersion(Context context) {
        String returnStr = "";
        try {
            returnStr = Build.VERSION.RELEASE;
        } catch (Exception e) {
        }
        return returnStr;
    }

    /**
     * Obtain Wifi Mac address
     */
    public static String getWifiMac(Context context) {
        String returnStr = null;
        try {
            WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                returnStr = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            returnStr = "";
        }
        return returnStr;
    }

    /**
     * Obtain carrier message
     */
    public static String getCarrier(Context context) {
        String returnStr = "";
        try {
            TelephonyManager teleMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            returnStr = teleMgr.getNetworkOperator();
        } catch (Exception e) {
        }

        return returnStr;
    }

    /**
     * Obtain total size of the data partition
     */
    public static String getRam(Context context) {
        String returnStr = "";
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            returnStr = Long.toString(blockSize * totalBlocks);
        } catch (Exception e) {
        }
        return returnStr;
    }

    /**
     * Obtain hardware screen density dpi
     */
    public static String getDpi(Context context) {
        String returnStr = "";
        try {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display windowDisplay = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            windowDisplay.getMetrics(metrics);
            returnStr = Integer.toString(metrics.densityDpi);
        } catch (Exception e) {
        }

        return returnStr;
    }

    /**
     * Obtain screen resolution
     */
    public static String getResolution(Context context) {
        String returnStr = "";
        try {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display windowDisplay = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            windowDisplay.getMetrics(metrics);
            if (metrics.widthPixels < metrics.heightPixels) {
                returnStr = metrics.widthPixels + "*" + metrics.heightPixels;
            } else {
                returnStr = metrics.heightPixels + "*" + metrics.widthPixels;
            }
        } catch (Exception e) {
            returnStr = "";
        }
        return returnStr;
    }
}
