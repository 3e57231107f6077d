/*
 * Dialog button handler that passes the package, app and file names to a new DownloadInfoRunnable
 * and submits it through ThreadUtil.execute, so onClick itself does no download work.
 */
package com.nd.hilauncherdev.widget.pandawidget;

import android.content.DialogInterface;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;


class DownloadClickListener implements DialogInterface.OnClickListener {
    /**
     * Non-private so DownloadInfoRunnable can reach the preview view through owner.owner.
     */
    final PandaWidgetPreviewImageView owner;
    private final String packageName;
    private final String appName;
    private final String fileName;

    DownloadClickListener(PandaWidgetPreviewImageView owner, String packageName, String appName, String fileName) {
        this.owner = owner;
        this.packageName = packageName;
        this.appName = appName;
        this.fileName = fileName;
    }

    public void onClick(DialogInterface dialog, int which) {
        ThreadUtil.execute(new DownloadInfoRunnable(this, packageName, appName, fileName));
    }
}
