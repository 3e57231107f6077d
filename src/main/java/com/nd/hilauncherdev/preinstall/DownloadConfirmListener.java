/*
 * Confirm handler for a recommended app's download notification. It shows a toast naming the app
 * and builds a download description that saves the APK as <packageName>.apk under
 * PathConfig.APK_DIR. It then queues DownloadStartTask so that registering the download runs off
 * the click thread.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.nd.hilauncherdev.datamodel.PathConfig;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final RecommendMeta recommend;

    DownloadConfirmListener(Context context, RecommendMeta recommend) {
        this.context = context;
        this.recommend = recommend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String message = context.getString(2131362639, recommend.appName);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // The package name is both the download id and the base of the file name, e.g. package a.b
        // gives APK_DIR/a.b.apk, the path RecommendManager checks for an existing cached file.
        final BaseDownloadInfo downloadInfo = new BaseDownloadInfo(
                recommend.packageName,
                DownloadFileType.FILE_APK.getId(),
                recommend.apkPath,
                recommend.appName,
                PathConfig.APK_DIR,
                recommend.packageName + ".apk",
                null
        );

        // The extra carries 110, the same value that is passed to AnalysisHelper.reportDownload
        // and DownloadHelper.resolveApkPath for these downloads.
        downloadInfo.putExtra("app_analysis_key_flag", String.valueOf(110));
        ThreadUtil.execute(new DownloadStartTask(context, recommend, downloadInfo));
    }

}
