/*
 * Starts the download of a recommended app from a background thread, working only from the
 * DownloadClickListener it was given. It records a statistics event, picks a source flag from the
 * adapter's source, asks DownloadPathManager for the download URL and queues a BaseDownloadInfo
 * with DownloadInfoManager. Any exception is printed and swallowed, so nothing is queued when a
 * step fails.
 */
package com.nd.hilauncherdev.app;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import android.text.TextUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;

import com.nd.hilauncherdev.recommend.RecommendStats;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;
import com.nd.hilauncherdev.widget.baidu.HotWordProvider;

class DownloadStartTask implements Runnable {

    final DownloadClickListener clickListener;

    DownloadStartTask(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {

            RecommendStats.logEventAndRecordTime(
                    clickListener.adapter.context,
                    clickListener.entry.packageName.toString(), "dockbar");

            // This builds the icon cache key: package com.a.b gives "com.a.b_" followed by the
            // formatted URL, the same naming IconLoadTask uses under CACHE_DIR.
            String fileName = clickListener.entry.packageName.toString() + "_" + FileUtil.formatFileName(clickListener.entry.url.toString(), false);
            if (TextUtils.isEmpty(fileName)) {
                // If the key comes out empty, the bare package name is used instead.
                fileName = clickListener.entry.packageName.toString();
            }
            // source flag: 112 when opened from the navigation, 113 otherwise
            int fromFlag = 0;
            if ("from_nav".equals(clickListener.adapter.source)) {
                fromFlag = 112;

            } else {
                fromFlag = 113;
            }
            // The source flag chosen above goes into the URL request, with null as the third
            // argument.
            String url = DownloadPathManager.getDownloadUrl(
                    clickListener.adapter.context,
                    clickListener.entry.packageName.toString(),
                    null, fromFlag);

            // Arguments in order: package name as id, apk file type, URL, display title, target
            // directory, file name such as com.a.b.apk from bindView, and the icon cache path.
            BaseDownloadInfo rd = new BaseDownloadInfo(
                    clickListener.entry.packageName.toString(),
                    DownloadFileType.FILE_APK.getId(), url,
                    clickListener.entry.title.toString(), LauncherPaths.DOWNLOAD_DIR,
                    clickListener.fileName, HotWordProvider.CACHE_DIR + fileName);
            // The same flag is also kept on the task as a string extra under
            // app_analysis_key_flag.
            rd.putExtra("app_analysis_key_flag", String.valueOf(fromFlag));
            new DownloadInfoManager(clickListener.adapter.context).addTask(rd);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
