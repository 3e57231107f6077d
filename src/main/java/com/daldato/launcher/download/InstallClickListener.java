package com.daldato.launcher.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/** A finished download's button: installs the file (status 4), or else opens the app it installed. */
class InstallClickListener implements View.OnClickListener {

    private final DownloadManagerItem item;

    InstallClickListener(DownloadManagerItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        DownloadTask task = item.item;
        Intent intent;
        if (task.status == DownloadTask.STATUS_SUCCESS) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(task.path)), "application/vnd.android.package-archive");
        } else {
            intent = task.extra == null ? null : context.getPackageManager().getLaunchIntentForPackage(task.extra);
        }
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
