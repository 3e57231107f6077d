package com.nd.hilauncherdev.recommend;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.ApkInstaller2;

import java.io.File;

/** Installs a preinstalled recommendation whose apk ships in the assets (copied to the SD card's recommend folder). */
class AssetInstallListener implements DialogInterface.OnClickListener {

    final RecommendManager owner;
    final Context context;
    final RecommendManager.RecommendMeta meta;

    AssetInstallListener(RecommendManager owner, Context context, RecommendManager.RecommendMeta meta) {
        this.owner = owner;
        this.context = context;
        this.meta = meta;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ApkInstaller2.install(context, new File(RecommendManager.RecommendLoader.assetDir + meta.apkPath));
    }
}
