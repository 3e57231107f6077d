package com.nd.hilauncherdev.recommend;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.ApkInstaller2;

import java.io.File;

/** Installs a recommendation whose apk was downloaded before. */
class HttpInstallListener implements DialogInterface.OnClickListener {

    final RecommendManager owner;
    final Context context;
    final File apk;
    final RecommendManager.RecommendMeta meta;

    HttpInstallListener(RecommendManager owner, Context context, File apk, RecommendManager.RecommendMeta meta) {
        this.owner = owner;
        this.context = context;
        this.apk = apk;
        this.meta = meta;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ApkInstaller2.install(context, apk);
    }
}
