package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.os.Build;

/**
 * Device and network facts under the names other modules use.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static boolean isSdCardAvailable(Context context) {
        return BuildUtils.isSdCardAvailable();
    }

    /** "manufacturer model" as the user knows the phone. */
    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Model, release and SDK level for statistics. */
    public static String getDeviceDescription() {
        return Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
    }

    /** HTC ROMs: setting the default home needs the HTC hint. */
    public static boolean isResolverHintRom() {
        return "htc".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** HTC models sold under other brands. */
    public static boolean isResolverHintModel() {
        return Build.MODEL != null && Build.MODEL.toLowerCase().startsWith("htc");
    }

    /** Models whose own home chooser does not keep the choice (Lenovo). */
    public static boolean isResolverPreferredModel() {
        return Build.MODEL != null && Build.MODEL.toLowerCase().startsWith("lenovo");
    }


    /** True when the screen is at least 480 x 800 pixels, big enough for every page of the guide. */
    public static boolean isSupported(Context context) {
        return DisplayUtils.getScreenWidth(context) >= 480 && DisplayUtils.getScreenHeight(context) >= 800;
    }
}
