/*
 * Queues a personalization download with the launcher's download manager and hands theme-cache
 * work to a background thread. startDownload fills in a default directory and file name when the
 * caller leaves them empty, builds a BaseDownloadInfo, attaches the background URL and file type
 * when one is given, and adds the task. runBackgroundTask only wraps its arguments in a
 * ThemeCacheTask and submits it.
 */
package com.baidu.dx.personalize.uri;

import android.content.Context;

import com.nd.hilauncherdev.kitset.ZipFileUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.common.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

public class PersonalizeDownloadHelper {

    public static void startDownload(int pgnId, String fileNameWithoutSuffix, String extension,
                                     String zip, String md5, String url, String backgroundUrl, int fileType) {
        String path = zip;
        if (StringUtil.isEmpty((CharSequence) path)) {
            path = LauncherPaths.downloadDir;
        }
        // The md5 serves as both the first and the file-name arguments of BaseDownloadInfo. An
        // empty md5 falls back to a timestamp name, so two calls within the same millisecond
        // produce the same name.
        String fileName = md5;
        if (StringUtil.isEmpty((CharSequence) fileName)) {
            fileName = "download_" + System.currentTimeMillis();
        }
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo(fileName, pgnId, fileNameWithoutSuffix, extension, path, fileName, url);
        if (!StringUtil.isEmpty((CharSequence) backgroundUrl)) {
            downloadInfo.setExtraInfo(backgroundUrl);
            downloadInfo.setExtraType(fileType);
            ZipFileUtil.createTempZipFile(LauncherPaths.getContext(), backgroundUrl, fileType);
        }
        DownloadManager.getInstance().addTask(downloadInfo, null);
    }

    public static void runBackgroundTask(Context context, String url, int taskType) {
        ThemeCacheTask task = new ThemeCacheTask(context, url, taskType);
        ThreadUtil.execute(task);
    }
}
