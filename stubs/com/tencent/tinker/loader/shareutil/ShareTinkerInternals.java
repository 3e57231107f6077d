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

    /** The build's Tinker id: the manifest's TINKER_ID meta-data, or null when the build has none. */
    public static String getManifestTinkerID(Context context) {
        try {
            android.content.pm.ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get("TINKER_ID");
            return id == null ? null : String.valueOf(id);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
