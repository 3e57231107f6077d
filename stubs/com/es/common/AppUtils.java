// Stand-in for the exchange ad SDK's app helper (closed SDK): opens an installed app by intent URI or by package.
package com.es.common;

import android.content.Context;
import android.content.Intent;

public class AppUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void startByUri(Context context, String uri) {
        try {
            context.startActivity(Intent.parseUri(uri, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Logger.warn(Constants.LOG_TAG, "cannot open " + uri);
        }
    }

    public static void startByPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
