/*
 * Dialog button listener that, on any button press, runs a DialogAppDownloadTask through
 * ThreadUtil so the APK is queued off the UI thread; that task reads the stored context and tag.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import android.content.Context;
import android.content.DialogInterface;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;


final class AppInstallDialogListener implements DialogInterface.OnClickListener {
    final Context context;
    final String tag;

    AppInstallDialogListener(Context applicationContext, String tag) {
        this.context = applicationContext;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Runnable r = new DialogAppDownloadTask(this);
        ThreadUtil.execute(r);
    }
}
