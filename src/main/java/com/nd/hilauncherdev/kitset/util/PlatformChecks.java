package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

/**
 * What this install may offer, worked out from its distribution channel (the manifest's "channel"
 * meta-data) and from the apps on the device.
 */
public final class PlatformChecks {

    /** Device class for the default layout: 1 for channel builds, 4 for the plain build. */
    public static final int DEVICE_CLASS_CHANNEL = 1;
    public static final int DEVICE_CLASS_DEFAULT = 4;

    private static final String PRIMARY_CHANNEL = "dxhome";
    private static final String SECONDARY_CHANNEL = "dxhome_market";
    private static final String YOUYI_CHANNEL = "youyi";

    private PlatformChecks() {
    }

    /** The channel's id, the channel name when the build has one and "0" when it has none. */
    public static String getChannelId(Context context) {
        String channel = ChannelUtils.getChannel(context);
        return StringUtil.isEmpty(channel) ? "0" : channel;
    }

    private static String currentChannel() {
        Context context = LauncherInitializer.getContext();
        return context == null ? "" : ChannelUtils.getChannel(context);
    }

    public static boolean isPrimaryChannel() {
        return PRIMARY_CHANNEL.equals(currentChannel());
    }

    public static boolean isSecondaryChannel() {
        return SECONDARY_CHANNEL.equals(currentChannel());
    }

    public static boolean isYouyiChannel() {
        return currentChannel().startsWith(YOUYI_CHANNEL);
    }

    /** 0 for the plain build, 1 for the primary channel, 2 for any other channel. */
    public static int getChannelMode(Context context) {
        String channel = ChannelUtils.getChannel(context);
        if (StringUtil.isEmpty(channel)) {
            return 0;
        }
        return PRIMARY_CHANNEL.equals(channel) ? 1 : 2;
    }

    /** Channel builds fill the first screen from the channel's recommendations. */
    public static int getDeviceClass(Context context) {
        return StringUtil.isEmpty(ChannelUtils.getChannel(context)) ? DEVICE_CLASS_DEFAULT : DEVICE_CLASS_CHANNEL;
    }

    public static boolean isRecommendEnabled() {
        return !StringUtil.isEmpty(currentChannel());
    }

    /** True when some app on the device handles market links. */
    public static boolean hasAppMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        PackageManager pm = context.getPackageManager();
        return !pm.queryIntentActivities(intent, 0).isEmpty();
    }

    /** The navigation screen's plug-in runs from API 9 on. */
    public static boolean isSupported() {
        return android.os.Build.VERSION.SDK_INT >= 9;
    }

    /** The flag the navigation plug-in gets: whether the platform runs the plug-in. */
    public static boolean check(Context context) {
        return isSupported();
    }
}
