/*
 * Collects device, display, locale, app-version and network attributes and puts them into a
 * request parameter map. Most getters memoize in one shared static map keyed by short names. They
 * check that map with containsKey, so a cached null is returned as is. getResolution fills three
 * keys at once, and getWidth and getHeight depend on that. putCommonParams gathers real values
 * through these getters, while putTestParams mixes fixed sample values with some real ones.
 */
package com.daldato.acomponent.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.daldato.acomponent.VersionInfo;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    /**
     * This memo is shared across the whole process by every getter. Entries never expire, so a
     * value read once is reused until the process ends, even a null returned by a call that did
     * not throw. Only getWidth and getHeight ever remove an entry.
     */
    public static Map cache = new HashMap();
    
    public static String getModel() {
        String model;
        
        if (cache.containsKey("model")) {
            model = (String) cache.get("model");
        } else {
            try {
                model = Build.MODEL;
                cache.put("model", model);
            } catch (Exception e) {
                // A thrown exception caches nothing, so this call returns null and the next call
                // queries again.
                if (SystemUtils.DEBUG) e.printStackTrace();
                model = null;
            }
        }
        
        return model;
    }
    
    public static String getImei(Context ctx) {
        String ie;
        
        if (cache.containsKey("ie")) {
            ie = (String) cache.get("ie");
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                // A null device ID is still stored, so later calls return the cached null instead
                // of asking again.
                ie = tm.getDeviceId();
                cache.put("ie", ie);
            } catch (Exception e) {
                if (SystemUtils.DEBUG) e.printStackTrace();
                ie = null;
            }
        }
        
        return ie;
    }
    
    public static String getDpi(Context ctx) {
        String dpi;

        if (cache.containsKey("dpi")) {
            dpi = (String) cache.get("dpi");
        } else {
            try {
                WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                Display d = wm.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                d.getMetrics(dm);
                // densityDpi is stored as a decimal string, e.g. 320 becomes "320".
                dpi = Integer.toString(dm.densityDpi);
                cache.put("dpi", dpi);
            } catch (Exception e) {
                if (SystemUtils.DEBUG) e.printStackTrace();
                dpi = null;
            }
        }
        
        return dpi;
    }
    
    public static String getResolution(Context ctx) {
        String rs;

        if (cache.containsKey("rs")) {
            rs = (String) cache.get("rs");
        } else {
            try {
                WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                Display d = wm.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                d.getMetrics(dm);
                // Width and height are cached here as a side effect, so getWidth and getHeight can
                // read them without a second query.
                cache.put("w", String.valueOf(dm.widthPixels));
                cache.put("h", String.valueOf(dm.heightPixels));
                // Height comes first, so a 480x800 portrait screen yields "800*480".
                rs = Integer.toString(dm.heightPixels) + "*" + Integer.toString(dm.widthPixels);
                cache.put("rs", rs);
            } catch (Exception e) {
                if (SystemUtils.DEBUG) e.printStackTrace();
                rs = null;
            }
        }
        
        return rs;
    }
    
    public static String getWidth(Context ctx) {
        String w;
        
        if (cache.containsKey("w")) {
            w = (String) cache.get("w");
        } else {
            // Removing "rs" makes getResolution take its query branch, which is the only path that
            // writes "w". If that query throws, "w" stays absent and null is returned.
            cache.remove("rs");
            getResolution(ctx);
            
            if (cache.containsKey("w")) {
                w = (String) cache.get("w");
            } else {
                w = null;
            }
        }
        
        return w;
    }
    
    public static String getHeight(Context ctx) {
        String h;
        
        if (cache.containsKey("h")) {
            h = (String) cache.get("h");
        } else {
            // As in getWidth, this forces a fresh query so that "h" gets written.
            cache.remove("rs");
            getResolution(ctx);
            
            if (cache.containsKey("h")) {
                h = (String) cache.get("h");
            } else {
                h = null;
            }
        }
        
        return h;
    }

    public static String getSdkVersion(Context ctx) {
        String sdkver;
        
        if (cache.containsKey("sdk")) {
            sdkver = (String) cache.get("sdk");
        } else {
            try {
                // Whatever the delegate returns is cached, null included; only a thrown exception
                // leaves the key unset.
                sdkver = com.daldato.common.device.DeviceInfo.getSdkVersion(ctx);
                cache.put("sdk", sdkver);
            } catch (Exception e) {
                if (SystemUtils.DEBUG) e.printStackTrace();
                sdkver = null;
            }
        }
        
        return sdkver;
    }
    
    public static String getLocale(Context ctx) {
        // This value is not memoized, so each call delegates again.
        return com.daldato.common.device.DeviceInfo.getLocale(ctx);
    }
    
    public static String getLocaleCode(Context ctx) {
        String lc;
        
        if (cache.containsKey("lc")) {
            lc = (String) cache.get("lc");
        } else {
            // Only a non-null result is cached, unlike the getters that store whatever comes back.
            lc = com.daldato.common.device.DeviceInfo.getLc(ctx);
            
            // A null code is not cached, so a later call asks again.
            if (lc != null) {
                cache.put("lc", lc);
            }
        }
        
        return lc;
    }

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }
    
    public static int getProtocolVersion() {
        // This is always 1, but putCommonParams later overwrites the "rv" entry built from it with
        // "1.1".
        return 1;
    }
    
    public static int getVersionCode(Context ctx) {
        Context app_ctx = ctx.getApplicationContext();
        PackageManager pm = app_ctx.getPackageManager();
        String pkgName = ctx.getPackageName();
        int vc;

        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            vc = pi.versionCode;
        } catch (Exception e) {
            if (SystemUtils.DEBUG) e.printStackTrace();
            // -1 is returned when the package lookup throws. Nothing is cached here, so every call
            // repeats the lookup.
            vc = -1;
        }
        
        return vc;
    }
    
    public static String getToken(Context ctx) {
        return com.daldato.appstate.DeviceTokenGenerator.getDeviceToken(ctx);
    }
    
    public static int getNetworkType(Context ctx) {
        ConnectivityManager conn_mgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active_net_info = conn_mgr.getActiveNetworkInfo();
        
        if (active_net_info == null) {
            // No active network is reported as 2, the same as any non-Wi-Fi type; only TYPE_WIFI
            // yields 1.
            return 2;
        }
        
        return active_net_info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
    
    /**
     * Overwrites same-named keys in the caller's map, and stores null values when a getter fails
     * or returns null.
     */
    public static void putCommonParams(Context ctx, HashMap params) {
        params.put("model",     getModel());
        params.put("ie",        getImei(ctx));
        params.put("dpi",       getDpi(ctx));
        params.put("sdk",       getSdkVersion(ctx));
        params.put("locale",    getLocale(ctx));
        params.put("lc",        getLocaleCode(ctx));
        params.put("pkg",       getPackageName(ctx));
        params.put("rv",        String.valueOf(getProtocolVersion()));
        params.put("v",         String.valueOf(getVersionCode(ctx)));
        // getWidth and getHeight normally hit the cache here, because getResolution already filled
        // "w" and "h" if it ran earlier.
        params.put("w",         getWidth(ctx));
        params.put("h",         getHeight(ctx));
        params.put("tk",        getToken(ctx));
        params.put("net",       String.valueOf(getNetworkType(ctx)));
        params.put("is",        getImsi(ctx));
        params.put("op",        getOperator(ctx));
        params.put("lp",        "1");
        // This second put replaces the "rv" value of "1" written above, so the map ends up holding
        // "1.1".
        params.put("rv",        "1.1");
        params.put("dv",        VersionInfo.getVersion());
    }
    
    public static String getImsi(Context ctx) {
        return com.daldato.common.device.DeviceInfo.getImsi(ctx);
    }
    
    public static String getOperator(Context ctx) {
        return com.daldato.common.device.DeviceInfo.getOperator(ctx);
    }
    
    /**
     * Starts from fixed sample values, then overwrites some of them. Because HashMap.put keeps
     * only the last value, "dpi", "w" and "h" end up as this device's real readings and "rv" ends
     * up as "1.1". "model", "ie" and "dv" are also real device or library values.
     */
    public static void putTestParams(Context ctx, HashMap params) {
        params.put("is",        "imsi134134");
        params.put("pkg",       "com.daldato.clock");
        params.put("dpi",       "320");
        params.put("sdk",       "10");
        params.put("locale",    "zh");
        params.put("lc",        "A000000000001485");
        params.put("rv",        "1.0");
        params.put("v",         "2.3");
        params.put("w",         "480");
        params.put("h",         "800");
        params.put("tk",        "dev_tk");
        // From here on, the real readings replace the fixed "dpi", "w" and "h" entries set above.
        params.put("model",     getModel());
        params.put("ie",        getImei(ctx));
        params.put("dpi",       getDpi(ctx));
        params.put("w",         getWidth(ctx));
        params.put("h",         getHeight(ctx));
        // This repeats the earlier "is" value, so the entry is unchanged.
        params.put("is",        "imsi134134");
        params.put("op",        "China Mobile");
        params.put("lp",        "1");
        params.put("net",       "1");
        params.put("rv",        "1.1");
        params.put("dv",        VersionInfo.getVersion());
    }
}
