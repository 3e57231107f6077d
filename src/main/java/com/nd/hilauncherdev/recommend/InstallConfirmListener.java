package com.nd.hilauncherdev.recommend;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "Install now" of the preloaded-app dialog: installs the downloaded apk.
 */
class InstallConfirmListener implements DialogInterface.OnClickListener {
    final WifiPreloadManager manager;
    final Context context;
    final String packageName;
    final String source;

    InstallConfirmListener(WifiPreloadManager manager, Context context, String packageName, String source) {
        this.manager = manager;
        this.context = context;
        this.packageName = packageName;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.installNow(context, packageName, source);
    }
}
