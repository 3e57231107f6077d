/*
 * Static description of this build for the patch setup: debug flag, version name and code,
 * description, build id and channel.
 */
package com.nd.hilauncherdev.tinker;

public class TinkerBuildInfo {
    public static boolean debugMode = false;
    public static String versionName = "6.5.8";
    public static int versionCode = 6580;
    public static String description = "I am the base apk";
    public static String buildId = "0ccefa6_dev_6.5.8_common";
    public static String channel = "all";
}
