package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

/**
 * {@link ToastUtil} under the name other modules use.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        ToastUtil.show(context, resId);
    }

    public static void show(Context context, CharSequence text) {
        ToastUtil.show(context, text);
    }

    public static void showToast(Context context, int resId) {
        ToastUtil.show(context, resId);
    }
}
