package com.nd.hilauncherdev.widget.baidu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/** Opens pages in the Baidu browser when it is installed, else in the default browser. */
public final class BaiduBrowserHelper {

    static final String PACKAGE = "com.baidu.browser.apps";

    private static Boolean installed;

    private BaiduBrowserHelper() {
    }

    /** Looks up once whether the Baidu browser is installed. */
    public static synchronized void init() {
        if (installed == null) {
            Context context = LauncherState.getContext();
            installed = context != null && context.getPackageManager().getLaunchIntentForPackage(PACKAGE) != null;
        }
    }

    public static void openUrl(Context context, String url) {
        init();
        if (installed && url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(PACKAGE);
            if (ActivityHelper.startActivitySafely(context, intent)) {
                return;
            }
        }
        ActivityHelper.openUrl(context, url);
    }
}
