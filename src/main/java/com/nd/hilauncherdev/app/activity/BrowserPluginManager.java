/*
 * Manages the downloadable browser plugin jar. The expected version and digest are read from the
 * "91browser" preferences. checkPluginUpdate compares the expected version with the version of the
 * installed jar in the plugin directory and, on Wi-Fi, queues a download into the download
 * directory. installPluginFile copies that download into the plugin directory only after
 * isPluginFileValid has matched it against the stored digest. A later checkPluginUpdate then reads
 * the version from the copied file.
 */
package com.nd.hilauncherdev.app.activity;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.b.LoadType;
import com.baidu.dynamicloader.plugin.PluginManager;
import com.nd.hilauncherdev.kitset.SecurityUtil;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BrowserPluginManager {

    /**
     * Returns the plugin version recorded in private preferences, or 1 when none has been stored.
     */
    public static int getPluginVersion(Context context) {
        SharedPreferences browserPreference = context.getSharedPreferences(
                "91browser", 0);
        return browserPreference.getInt("browser_plugin_version", 1);
    }

    /**
     * Returns the stored digest for the plugin, or an empty string when none is set; an empty
     * value never validates, because the computed digest must also be non-empty to match.
     */
    public static String getPluginMd5(Context context) {
        SharedPreferences browserPreference = context.getSharedPreferences(
                "91browser", 0);
        return browserPreference.getString("browser_plugin_md5", "");
    }

    /**
     * A download is queued only when the stored version is strictly greater than the installed
     * jar's version code and Wi-Fi is connected. For example, stored 3 and installed 2 queues a
     * download, while 2 and 2 does nothing.
     */
    public static void checkPluginUpdate(Context context) {
        int localVersion = PluginManager.getApkVersionCode(context,
                LauncherPaths.PLUGIN_DIR + "com.nd.hilauncherdev.plugin.browser.jar");
        int cloudVersion = getPluginVersion(context);
        if (cloudVersion > localVersion) {
            if (BuildUtils.isWifiConnected(context)) {
                downloadPlugin(context);
            }
        }
    }

    /**
     * Builds a download task for the plugin jar that is saved under the download directory, not
     * the plugin directory, so an unchecked file never replaces the installed plugin. The task is
     * tagged with device-type and online-Wi-Fi load-type extras and handed to the shared download
     * manager.
     */
    public static void downloadPlugin(Context context) {
        String url = DownloadPathManager.getDownloadUrl(context,
                "com.nd.hilauncherdev.plugin.browser", null,
                10);
        BaseDownloadInfo browserPlugin = new BaseDownloadInfo(
                "com.nd.hilauncherdev.plugin.browser",
                DownloadFileType.FILE_DYNAMIC_APK.getId(), url,
                "com.nd.hilauncherdev.plugin.browser",
                LauncherPaths.DOWNLOAD_DIR,
                "com.nd.hilauncherdev.plugin.browser.jar", "");
        Map<String, String> utilMap = new HashMap<String, String>();
        utilMap.put("extras_widget_type", ""
                + DeviceType.toValue(DeviceType.MYPHONE_TYPE));
        utilMap.put("extras_widget_pos_type", ""
                + LoadType.getCode(LoadType.ONLINE_WIFI_TYPE));
        browserPlugin.setAdditionalInfo(utilMap);
        browserPlugin.setDownloadFlag(-1);
        DownloadManager.getInstance().addTask(browserPlugin, true);
    }

    /**
     * Copies the downloaded jar over the installed one only when validation passes; an invalid
     * download is deleted by the check and nothing is copied.
     */
    public static void installPluginFile(Context context) {
        if (isPluginFileValid(context)) {
            String srcFile = LauncherPaths.DOWNLOAD_DIR
                    + "com.nd.hilauncherdev.plugin.browser.jar";
            String targetFile = LauncherPaths.PLUGIN_DIR
                    + "com.nd.hilauncherdev.plugin.browser.jar";
            FileUtils.copyFile(srcFile, targetFile);
        }
    }

    /**
     * The digest input is the file length in bytes followed by "91", so a 2048-byte file digests
     * the string "204891". The file contents are not part of it. A mismatch deletes the downloaded
     * file. A missing file, a directory, or any exception returns false.
     */
    public static boolean isPluginFileValid(Context context) {
        boolean valid = false;
        try {
            File downloadFile = new File(
                    LauncherPaths.DOWNLOAD_DIR
                            + "com.nd.hilauncherdev.plugin.browser.jar");
            if (downloadFile.exists() && !downloadFile.isDirectory()) {
                String fileMd5 = SecurityUtil.digest(downloadFile.length() + "91");

                String md5 = getPluginMd5(context);

                if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(md5)) {
                    valid = true;
                } else {
                    downloadFile.delete();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }
}
