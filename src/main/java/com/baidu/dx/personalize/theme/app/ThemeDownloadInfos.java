/*
 * Turns an AppInfo into a BaseDownloadInfo for an APK saved under the market downloads directory,
 * copying the app's version name and code.
 */
package com.baidu.dx.personalize.theme.app;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * 主题下载信息.
 */
public class ThemeDownloadInfos {

    public final static String marketDir = LauncherPaths.getBaseDir() + "/market/";
    public final static String downloadDir = marketDir + "downloads/";

    public static BaseDownloadInfo createDownloadInfo(AppInfo appInfo) {
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo(appInfo.getPackageName(), DownloadFileType.FILE_APK.getId(), appInfo.getDownloadUrl(), appInfo.getName(), ThemeDownloadInfos.downloadDir, appInfo.getFileName(), appInfo.getIconUrl());
        downloadInfo.versionName = appInfo.getVersionName();
        // getVersionCode must be a decimal integer string, e.g. "12" gives 12; otherwise parseInt
        // throws NumberFormatException to the caller.
        downloadInfo.versionCode = Integer.parseInt(appInfo.getVersionCode());
        return downloadInfo;
    }

}
