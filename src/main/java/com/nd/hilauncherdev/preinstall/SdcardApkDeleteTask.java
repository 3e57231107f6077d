/*
 * Background task that deletes the APK that RecommendManager.handleRecommendClick copied into the
 * app's private files, with one statistics event before the deletion and one after it.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.Context;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import com.nd.hilauncherdev.kitset.util.FileUtil;

import java.io.File;

class SdcardApkDeleteTask implements Runnable {
    private final Context context;
    private final RecommendMeta recommend;

    SdcardApkDeleteTask(Context context, RecommendMeta recommend) {
        this.context = context;
        this.recommend = recommend;
    }

    @Override
    public void run() {
        // keep for stats
        StatisticsReporter.submitEventLabel(context, 14079902, "");

        // getFileStreamPath resolves apkPath inside the private files directory, the same place
        // openFileOutput wrote the copy.
        FileUtil.deleteFile(context, new File(context.getFileStreamPath(recommend.apkPath).getAbsolutePath()));

        // keep for stats
        StatisticsReporter.submitEventLabel(context, 14079903, "");
    }
}
