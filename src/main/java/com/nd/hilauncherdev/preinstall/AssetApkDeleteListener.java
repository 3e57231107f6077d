/*
 * Dialog click handler that moves deleting a recommended APK that is bundled in assets onto a
 * background task, so no file work runs on the click.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * 从 assets 中获取需要安装的应用
 */
class AssetApkDeleteListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final RecommendMeta recommend;

    AssetApkDeleteListener(Context context, RecommendMeta recommend) {
        this.context = context;
        this.recommend = recommend;
    }

    /**
     * Unlike ApkDeleteConfirmListener, this does not call dismiss itself; it only queues
     * AssetApkDeleteTask through ThreadUtil and returns.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // run as task.
        ThreadUtil.execute(new AssetApkDeleteTask(context, recommend));
    }
}
