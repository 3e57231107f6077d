package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/** What differs between Android versions and devices in the system settings the launcher opens. */
public final class SdkUtil {

    private SdkUtil() {
    }

    /** From Android 4.2 airplane mode is a global setting that only the main settings screen changes. */
    public static boolean needsMainSettingsForAirplane() {
        return Build.VERSION.SDK_INT >= 17;
    }

    /** Some makers put airplane mode on the main settings screen. */
    public static boolean hasAirplaneInSystemSettings() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.contains("meizu") || maker.contains("xiaomi");
    }

    /** ROMs (MIUI, Flyme) with their own home and settings handling. */
    public static boolean isSpecialSystem() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
        return display.contains("miui") || display.contains("flyme");
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The optional preinstalled recommendations (assets/optional_recommend.xml, a recommend_list
     * of recommend elements as in channel_recommend.xml); empty when the file is missing.
     */
    public static java.util.Vector getOptionalRecommends(Context context) {
        java.util.Vector result = new java.util.Vector();
        java.io.InputStream in = null;
        try {
            in = context.getAssets().open("optional_recommend.xml");
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            com.nd.hilauncherdev.kitset.xml.XmlElement root =
                    com.nd.hilauncherdev.kitset.xml.XmlElement.parse(out.toString("UTF-8"), null);
            if (root != null && root.getChild("recommend_list") != null) {
                result.addAll(root.getChild("recommend_list").getChildren());
            }
        } catch (java.io.IOException e) {
            // no optional recommendations in this build
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException e) {
                    // nothing to do
                }
            }
        }
        return result;
    }
}
