// Stand-in for Tencent Tinker (an Android aar this jar build can't use): patch-process helpers.
package com.tencent.tinker.loader.shareutil;

import android.content.Context;

public class ShareTinkerInternals {

    public static boolean isNullOrNil(String s) {
        return s == null || s.length() <= 0;
    }

    /** No patch processes run beside the launcher. */
    public static void killAllOtherProcess(Context context) {
    }

    /** Turns patching off for later starts. */
    public static void setTinkerDisableWithSharedPreferences(Context context) {
        context.getSharedPreferences("tinker_share_config", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("tinker_enable", false).commit();
    }
}
