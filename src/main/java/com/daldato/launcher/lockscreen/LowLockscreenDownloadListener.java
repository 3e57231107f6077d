package com.daldato.launcher.lockscreen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Downloads the newer version of an outdated lock screen through the browser. */
class LowLockscreenDownloadListener implements DialogInterface.OnClickListener {

    private final String pkgName;
    private final Context context;

    LowLockscreenDownloadListener(String pkgName, Context context) {
        this.pkgName = pkgName;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(LockScreenDetailsActivity.getLockscreenDownloadUrl(pkgName)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        dialog.dismiss();
    }
}
