/*
 * Manages a downloadable browser plugin jar. It compares a version number kept in the "91browser"
 * preferences with the version of the jar already in the plugin directory. When a newer one is
 * advertised and Wi-Fi is on, it queues a download into the shared plugin download folder.
 * installPlugin later copies that jar into the plugin directory, but only once it passes a check
 * against an md5 string kept in the same preferences. The expected order is checkPluginUpdate or
 * downloadPlugin, then installPlugin; neither preference value is written by this class.
 */
package com.nd.hilauncherdev.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.b.LoadType;
import com.baidu.dynamicloader.plugin.PluginManager;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.SecurityUtil;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BrowserPlugin {

    /**
     * Advertised plugin version, defaulting to 1 when the key is absent; checkPluginUpdate only
     * downloads once this value exceeds the installed version code.
     */
    public static int getPluginVersion(Context context){
        SharedPreferences preferences = context.getSharedPreferences("91browser", Context.MODE_PRIVATE);
        return preferences.getInt("browser_plugin_version", 1);
    }

    /**
     * Expected check value for isPluginValid, or an empty string when the key has never been
     * written.
     */
    public static String getPluginMd5(Context context){
        SharedPreferences preferences = context.getSharedPreferences("91browser", Context.MODE_PRIVATE);
        return preferences.getString("browser_plugin_md5", "");
    }

    public static void checkPluginUpdate(Context context) {
        int installedVersionCode = PluginManager.getPluginVersionCode(context, DeviceType.MYPHONE_TYPE.getPluginDir(LauncherState.getBaseDir()), "com.nd.hilauncherdev.plugin.browser.jar");

        int versionCode = BrowserPlugin.getPluginVersion(context);
        // The comparison is strict, so an equal or older advertised version leaves the installed
        // jar alone; for example, stored 3 against installed 2 downloads, while stored 2 against
        // installed 2 does not.
        if (versionCode > installedVersionCode) {
            // Off Wi-Fi the update is skipped and nothing is queued, so the check has to run again
            // to retry.
            if (BuildUtils.isWifiConnected(context)){
                BrowserPlugin.downloadPlugin(context);
            }
        }
    }

    public static void downloadPlugin(Context context) {
        String downloadUrl = DownloadPathManager.getDownloadUrl(context, "com.nd.hilauncherdev.plugin.browser", null, 10);
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo(
                "com.nd.hilauncherdev.plugin.browser",
                DownloadFileType.FILE_DYNAMIC_APK.getId(),
                downloadUrl,
                "com.nd.hilauncherdev.plugin.browser",
                ThemeDataManager.PLUGIN_DOWNLOAD_DIR,
                "com.nd.hilauncherdev.plugin.browser.jar",
                "");
        Map<String, String> expand = new HashMap<String, String>();
        // The extras record the device type and the online Wi-Fi load type as decimal strings on
        // the download task.
        expand.put("extras_widget_type", "" + DeviceType.getTypeValue(DeviceType.MYPHONE_TYPE));
        expand.put("extras_widget_pos_type", "" + LoadType.getCode(LoadType.ONLINE_WIFI_TYPE));
        downloadInfo.setExtras(expand);
        downloadInfo.setStatus(-1);
        DownloadManager.getInstance().addTask(downloadInfo, true);
    }

    public static void installPlugin(Context mContext){
        // Copies only a validated file; an invalid download has already been deleted by
        // isPluginValid, so later calls do nothing until a fresh download arrives.
        if (isPluginValid(mContext)) {
            FileUtil.copyFile(ThemeDataManager.PLUGIN_DOWNLOAD_DIR + "com.nd.hilauncherdev.plugin.browser.jar",
                    DeviceType.MYPHONE_TYPE.getPluginDir(LauncherState.getBaseDir()) + "com.nd.hilauncherdev.plugin.browser.jar");
        }
    }

    public static boolean isPluginValid(Context mContext){
        try {
            File file = new File(ThemeDataManager.PLUGIN_DOWNLOAD_DIR + "com.nd.hilauncherdev.plugin.browser.jar");
            if (file.exists() && !file.isDirectory()) {
                // The digest is taken over the text of the file length followed by "91", not over
                // the file bytes; for example, a 2048-byte file digests the string "204891".
                String md5 = SecurityUtil.digest(file.length() + "91");
                String mGoldGift = getPluginMd5(mContext);
                if(!TextUtils.isEmpty(md5) && md5.equals(mGoldGift)){
                    return true;
                } else {
                    // Any mismatch deletes the downloaded jar so a later installPlugin cannot copy
                    // it, and the method then returns false.
                    file.delete();
                }
            }

        } catch (Exception e) {
            // Failures while reading or deleting are swallowed and reported as an invalid plugin.
            e.printStackTrace();
        }
        return false;
    }
}
