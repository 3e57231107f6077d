/*
 * Static entry points for handing work to the external video wallpaper app. applyVideo sends a
 * video URI to the installed app through a custom-scheme intent, or offers a download dialog when
 * the app is absent. downloadVideoApp queues the app's APK on a background thread, and
 * launchVideoApp opens the app's launcher activity.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.net.URLEncoder;

public class VideoPaperHelper {

    public static void applyVideo(Context activity, String uri, String from) {

        // A null context or empty URI does nothing at all, not even the dialog.
        if (activity == null || TextUtils.isEmpty(uri))
            return;

        if (IntentUtils.isAppInstalled(activity, "com.felink.videopaper")) {
            final Intent intent = new Intent();
            try {
                // The URI is URL-encoded so its characters cannot break the quoted, JSON-like
                // payload embedded in the intent data.
                uri = URLEncoder.encode(uri, "utf-8");
                final Uri data = Uri.parse("videopaper20170512://{'act': 'action.apply', 'uri': '" + uri + "'}");
                intent.setData(data);
                ActivityHelper.startActivitySafely(activity, intent);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            // Confirming the dialog runs AppInstallDialogListener, which queues the app download
            // and reports "from" as the event label.
            DialogUtils.createDialog(activity, activity.getResources().getString(R.string.common_tip),
                    activity.getResources().getString(R.string.theme_shop_v8_video_paper_app_download_hint),
                    new AppInstallDialogListener(activity, from)).show();
        }
    }

    public static void downloadVideoApp(Context applicationContext, String tag) {
        if (applicationContext == null)
            return;
        final Runnable r = new AppDownloadTask(applicationContext);
        ThreadUtil.execute(r);
    }

    public static void launchVideoApp(Context applicationContext) {
        try {
            final Intent intent = applicationContext.getPackageManager().getLaunchIntentForPackage("com.felink.videopaper");
            // Launches only when the package manager returns an intent with a named component; any
            // exception is printed and swallowed.
            if (intent != null && intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
                ActivityHelper.startActivitySafely(applicationContext, intent);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


}
