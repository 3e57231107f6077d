/*
 * Dialog click handler that queues SdcardApkDeleteTask to delete a recommended APK copied into
 * private files, keeping the file work off the click.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * 从 SD 卡目录中获取需要安装的应用
 */
class SdcardApkDeleteListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final RecommendMeta recommend;

    SdcardApkDeleteListener(Context context, RecommendMeta recommend) {
        this.context = context;
        this.recommend = recommend;
    }

    /**
     * Like AssetApkDeleteListener, it does not call dismiss itself and returns as soon as the task
     * is queued.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // run as task.
        ThreadUtil.execute(new SdcardApkDeleteTask(context, recommend));
    }
}
