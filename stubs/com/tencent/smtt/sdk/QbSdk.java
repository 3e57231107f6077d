// Stand-in for Tencent's X5/TBS browser SDK (closed): no X5 core and no QQ Browser are on the device.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /** The X5 core is never present, so it is never initialised. */
    public static boolean isTbsCoreInited() {
        return false;
    }

    /** With no X5 core the SDK falls back to the system WebView and reports a non-X5 view init. */
    public static void preInit(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /** QQ Browser is not installed: nothing is opened. */
    public static boolean startQBToLoadurl(Context context, String url, int sceneId, ValueCallback<String> callback) {
        return false;
    }

    /** Returns 0 when the mini QB opened the url; it is never there, so -1. */
    public static int startMiniQBToLoadUrl(Context context, String url, HashMap<String, String> params,
            ValueCallback<String> callback) {
        return -1;
    }

    /** No mini QB: no version. */
    public static String getMiniQBVersion(Context context) {
        return null;
    }

    /** No TBS core: version 0. */
    public static int getTbsVersion(Context context) {
        return 0;
    }
}
