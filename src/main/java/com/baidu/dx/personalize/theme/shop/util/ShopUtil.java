package com.baidu.dx.personalize.theme.shop.util;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.BuildUtils;

/** Shop-wide download rules. */
public class ShopUtil {

    /** Downloads start without asking on Wi-Fi; on a mobile network the user confirms first. */
    public static boolean isDirectDownload(Context context) {
        return BuildUtils.isWifiConnected(context);
    }
}
