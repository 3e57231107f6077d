package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.Intent;

/**
 * {@link ActivityUtils}' helpers under the names other modules use.
 */
public final class ActivityUtils2 {

    private ActivityUtils2() {
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        return ActivityHelper.startActivitySafely(context, intent);
    }

    public static boolean startActivity(Context context, Intent intent) {
        return ActivityHelper.startActivitySafely(context, intent);
    }

    public static boolean openLink(Context context, String url) {
        return ActivityHelper.openUrl(context, url);
    }

    public static void showToast(Context context, int resId) {
        ToastUtil.show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        ToastUtil.show(context, text);
    }

    public static boolean isVoiceSearchSupported(Context context) {
        return ActivityUtils.isVoiceSearchSupported(context);
    }

    public static String getCurrentProcessName(Context context) {
        return ProcessUtil.getCurrentProcessName(context);
    }
}
