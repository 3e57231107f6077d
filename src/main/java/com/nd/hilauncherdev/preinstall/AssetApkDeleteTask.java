/*
 * Background task that deletes a recommended APK from the assets location named by its apkPath,
 * with one statistics event reported before the deletion and one after it.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.Context;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import com.nd.hilauncherdev.kitset.util.FileUtil;

class AssetApkDeleteTask implements Runnable {
    private final Context context;
    private final RecommendMeta recommend;

    AssetApkDeleteTask(Context context, RecommendMeta recommend) {
        this.context = context;
        this.recommend = recommend;
    }

    @Override
    public void run() {
        // keep for stats
        StatisticsReporter.submitEventLabel(context, 14079902, "");

        // apkPath is treated here as an assets-relative name, the same name
        // RecommendManager.handleRecommendClick probed with getAssets().open before offering this
        // deletion.
        FileUtil.deleteAssetFile(context, recommend.apkPath);

        // keep for stats
        StatisticsReporter.submitEventLabel(context, 14079903, "");
    }
}
