/*
 * Starts downloads requested by URI actions. A generic file download is queued directly with the
 * download manager. A theme download goes to a task that first fetches the theme's details.
 */
package com.baidu.dx.personalize.uri;

import android.content.Context;

import com.nd.hilauncherdev.kitset.PackagePlaceRecorder;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

public class DownloadActions {

    public static void startDownload(int type, String downloadUrl, String key, String path, String name, String iconUrl, String packageName, int placeId) {

        if (StringUtils.isEmpty((CharSequence) path)) {
            // An empty path falls back to the launcher's download directory.
            path = LauncherPaths.DOWNLOAD_DIR;
        }

        if (StringUtils.isEmpty((CharSequence) name)) {
            // Without a name, one is made from the current time in milliseconds, so unnamed
            // requests made in different milliseconds get distinct names.
            name = "download_" + System.currentTimeMillis();
        }

        // The name fills both the first and the sixth constructor argument.
        BaseDownloadInfo baseDownloadInfo = new BaseDownloadInfo(name, type, downloadUrl, key, path, name, iconUrl);
        // The package name and placeId are stored, and the placement recorded, only when a package
        // name is given; otherwise placeId is dropped.
        if (!StringUtils.isEmpty((CharSequence) packageName)) {
            baseDownloadInfo.setPackageName(packageName);
            baseDownloadInfo.setPlaceId(placeId);
            PackagePlaceRecorder.record(LauncherPaths.getContext(), packageName, placeId);
        }

        DownloadManager.getInstance().addTask(baseDownloadInfo, null);
    }

    public static void startThemeDownload(Context context, String themeId, int placeId) {
        // The task is handed to ThreadUtil.execute rather than run inline, so the caller does not
        // wait for the detail lookup.
        ThreadUtil.execute(new ThemeDownloadTask(context, themeId, placeId));
    }


}
