/*
 * Decides a PluginState for one plugin by weighing the installed plugin file, a stored version
 * record, copies found in the plugin download directory and optional remote info. getPluginState
 * is the main entry and branches into checkInnerPluginVersion, checkOuterPluginVersion and
 * checkPluginChecksum. All versions are read through getApkVersionCode, which asks the
 * PackageManager to parse the archive. findLatestPlugin scans a folder with PluginFileFilter and
 * keeps the highest version. checkAssetPlugin separately compares the installed file against the
 * name of an asset bundled with the app. Some branches copy a download over the installed file
 * unless isRepair is set, and one deletes a stale download.
 */
package com.baidu.dynamicloader.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.dynamicloader.R;
import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.core.state.PluginState;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;

import java.io.File;

public class PluginManager {

    /**
     * Paths are built by plain concatenation (pluginFolder + pluginFileName), so pluginFolder must
     * end with a separator.
     */
    public static PluginState getPluginState(Context context, String pluginFolder, String pluginName, String pluginFileName, String[] cpuAbis,
                                             com.baidu.dynamicloader.info.PluginInfo info, boolean isRepair) {
        PluginState state = null;
        File file = new File(pluginFolder);
        if (file != null) {
            // Creating the folder first lets the existence and version checks below run against a
            // real directory.
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        String localVerStr = PluginFileUtil.getVersionRecord(context, pluginName);
        // With no record, the state depends on whether a plugin file exists for any of the given
        // ABIs.
        if (localVerStr == null || "".equals(localVerStr)) {//没有记录或者记录丢失
            if (PluginFiles.hasPluginInAnyAbi(context, pluginFolder, pluginName, cpuAbis)) {
                // Without remote info there is nothing to compare against, so an existing file
                // counts as NORMAL.
                if (info == null) {
                    state = PluginState.NORMAL;
                } else {
                    state = checkInnerPluginVersion(context, pluginName, pluginFolder, pluginFileName, info, isRepair);
                }
            } else {
                String pluginDir = PluginDirUtil.getPluginDir(context);
                // findLatestPlugin leaves name as "" when nothing matches, so the empty check
                // below means no downloaded copy exists.
                String latestName = findLatestPlugin(context, pluginDir, pluginName).name;
                if (!"".equals(latestName)) {
                    if (!isRepair) {
                        // Copies the newest download to the device path under the plugin file
                        // name; during repair the copy is skipped, but the state is still
                        // OUTTER_PLUGIN.
                        FileOps.copyFile(pluginDir + latestName, DeviceType.MYPHONE_TYPE.getPath(context) + pluginFileName);
                    }
                    state = PluginState.OUTTER_PLUGIN;
                } else {
                    if (info == null) {
                        state = PluginState.ERROR;
                    } else {
                        // Neither installed nor downloaded: if the remote plugin needs a newer
                        // host app, for example info version 120 against app version 110, the host
                        // must be upgraded first; otherwise the plugin is simply downloaded.
                        if (info.getVersionCode() > SystemUtil.getAppVersionCode(context)) {
                            state = PluginState.NEED_UPGRADE_LAUNCHER;
                        } else {
                            state = PluginState.NEED_DOWNLOAD;
                        }
                    }
                }
            }
        } else {
            // With a record, a recorded version that differs from the installed file's versionCode
            // means out of sync; a matching version is then checked against the recorded checksum.
            if (PluginFiles.hasPluginInAnyAbi(context, pluginFolder, pluginName, cpuAbis)) {
                int innerVersion = getPluginVersionCode(context, pluginFolder, pluginFileName);
                if (PluginFileUtil.parseVersion(localVerStr) != innerVersion) {
                    state = PluginState.OUT_OF_SYNC_FOR_INNER;
                } else {
                    state = checkPluginChecksum(pluginFolder + pluginFileName, localVerStr);
                }
            } else {
                // A record exists but no file was found for any ABI.
                state = PluginState.INNER_PLUGIN;
            }
        }
        return state;
    }

    private static PluginState checkInnerPluginVersion(Context context, String pluginName, String pluginFolder, String pluginFileName,
                                                       com.baidu.dynamicloader.info.PluginInfo info, boolean isRepair) {
        PluginState state = null;
        // info.getCount() serves as the newest available plugin version. A download is considered
        // only when it is newer than the installed file and the host app meets
        // info.getVersionCode(). For example, installed 3, count 5 and an app that qualifies lead
        // to checkOuterPluginVersion with 5.
        int innerVersion = getPluginVersionCode(context, pluginFolder, pluginFileName);
        int newVersion = info.getCount();
        if (innerVersion < newVersion && info.getVersionCode() <= SystemUtil.getAppVersionCode(context)) {
            state = checkOuterPluginVersion(context, pluginName, pluginFileName,
                    isRepair, newVersion);
        } else {
            state = PluginState.NORMAL;
        }
        return state;
    }

    public static PluginState checkOuterPluginVersion(Context context, String pluginName, String pluginFileName, boolean isRepair, int newVersion) {
        PluginState state;
        String targetDir = PluginDirUtil.getPluginDir(context);
        PluginInfo temp = findLatestPlugin(context, targetDir, pluginName);
        // The best download in the plugin directory is used only if it is at least newVersion.
        // Otherwise that download is deleted and NEED_UPGRADE is returned.
        if (temp.version >= newVersion) {
            try {
                if (!isRepair) {
                    FileOps.copyFile(targetDir + temp.name, DeviceType.MYPHONE_TYPE.getPath(context) + pluginFileName);
                }
            } catch (Exception e) {
                // A failed copy is only printed; the result stays OUT_OF_SYNC_FOR_OUTTER.
                e.printStackTrace();
            }
            state = PluginState.OUT_OF_SYNC_FOR_OUTTER;
        } else {
            FileOps.deleteFile(targetDir + temp.name);
            state = PluginState.NEED_UPGRADE;
        }
        return state;
    }

    /**
     * The expected value hashes the file's byte length followed by the characters "91", so only
     * the file size is compared. For example, a 2048-byte file hashes the string "204891".
     */
    private static PluginState checkPluginChecksum(String absFilePath, String localVerStr) {
        PluginState state;

        String checkSum = PluginFileUtil.parseChecksum(localVerStr);
        // A record without a checksum is treated as out of sync rather than trusted.
        if ("".equals(checkSum)) {
            state = PluginState.OUT_OF_SYNC_FOR_INNER;
        } else {
            File file = new File(absFilePath);
            String val = ChecksumUtil.compute(file.length() + "91");
            if (!val.equals(checkSum)) {
                state = PluginState.OUT_OF_SYNC_FOR_INNER;
            } else {
                state = PluginState.NORMAL;
            }
        }
        return state;
    }

    public static int getPluginVersionCode(Context con, String path,
                                           String pluginFileName) {
        String absFilePath = path + pluginFileName;
        return getApkVersionCode(con, absFilePath);
    }

    public static int getApkVersionCode(Context con, String absolutePath) {
        PackageManager pm = con.getPackageManager();
        // getPackageArchiveInfo parses the archive without installing it and yields null when it
        // can't, so a missing or unreadable file reads as version 0.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(absolutePath, PackageManager.GET_ACTIVITIES);
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * Holds the result of findLatestPlugin; the defaults "" and 0 mean nothing was found.
     */
    public static class PluginInfo {
        public String name = "";

        public int version = 0;
    }

    /**
     * 搜索最新的版本
     */
    public static PluginInfo findLatestPlugin(Context context, String pluginFolder, String pluginName) {
        PluginInfo temp = new PluginInfo();

        // Null or empty inputs return the default "not found" result without touching the disk.
        if (pluginFolder == null || "".equals(pluginFolder)) {
            return temp;
        }
        if (pluginName == null || "".equals(pluginName)) {
            return temp;
        }

        File datadir = new File(pluginFolder);
        String[] files = datadir.list(new PluginFileFilter(pluginName));
        int rVersion = 0;
        if (files != null && files.length > 0) {
            for (String filename : files) {
                int version = getApkVersionCode(context, pluginFolder + filename);
                // The strict comparison against a start of 0 means unparsable files (version 0)
                // are never chosen. On equal versions the first listed file wins, and File.list
                // gives no ordering guarantee.
                if (version > rVersion) {
                    rVersion = version;
                    temp.version = version;
                    temp.name = filename;
                }
            }
        }
        return temp;
    }

    /**
     * 检测内置插件自检
     */
    public static PluginState checkAssetPlugin(Context context, String assetDir, String pluginFolder, String identify, String pluginFileName) {
        // Every failed check returns OUT_OF_SYNC_FOR_INNER; only a thrown exception, such as from
        // listing assets, gives ERROR.
        PluginState state = null;
        try {
            String clientStr = "";
            File datadir = new File(pluginFolder);
            // A freshly created folder cannot hold an installed plugin, so it reports out of sync
            // at once.
            if (!datadir.exists()) {
                datadir.mkdirs();
                state = PluginState.OUT_OF_SYNC_FOR_INNER;
                return state;
            }
            String[] files = context.getAssets().list(assetDir);
            // If several asset names contain identify, the last one listed wins. Its name carries
            // the version and checksum that parseVersion and parseChecksum extract below.
            for (String filename : files) {
                if (filename.contains(identify)) {
                    clientStr = filename;
                }
            }
            if ("".equals(clientStr)) {
                state = PluginState.OUT_OF_SYNC_FOR_INNER;
                return state;
            }
            File file = new File(pluginFolder + pluginFileName);
            // Both the installed file and its dex must exist; PluginFiles.isDexPresent is keyed by
            // the plugin name derived from the file name.
            if (!file.exists() || !PluginFiles.isDexPresent(context, PluginFileUtil.getPluginName(pluginFileName))) {
                state = PluginState.OUT_OF_SYNC_FOR_INNER;
                return state;
            }
            int innerVersion = getPluginVersionCode(context, pluginFolder, pluginFileName);
            int assetVersion = PluginFileUtil.parseVersion(clientStr);
            // -1 from parseVersion means the asset name held no usable version.
            if (assetVersion == -1) {
                state = PluginState.OUT_OF_SYNC_FOR_INNER;
                return state;
            }
            String checkSum = PluginFileUtil.parseChecksum(clientStr);
            String val = ChecksumUtil.compute(file.length() + "91");
            if ("".equals(checkSum)) {
                state = PluginState.OUT_OF_SYNC_FOR_INNER;
                return state;
            }
            // NORMAL needs both an equal version and a matching length-based checksum.
            if (assetVersion == innerVersion) {
                if (!val.equals(checkSum)) {
                    state = PluginState.OUT_OF_SYNC_FOR_INNER;
                } else {
                    state = PluginState.NORMAL;
                }
            } else {
                state = PluginState.OUT_OF_SYNC_FOR_INNER;
            }

        } catch (Exception e) {
            state = PluginState.ERROR;
            e.printStackTrace();
        }
        return state;
    }

    public static String getPluginFilePath(Context context, com.baidu.dynamicloader.info.PluginInfo info) {
        String path = null;
        if (info == null) {
            return path;
        }
        try {
            // A non-empty package name is returned directly as the path. Otherwise
            // DownloadPathManager builds one from the label and an integer parsed from a string
            // resource, and a failure there leaves null.
            if (!StringUtil.isEmpty(info.getPackageName())) {
                path = info.getPackageName();
            } else {
                path = DownloadPathManager.getFilePath(context, info.getLabel(), null, Integer.parseInt(context.getString(R.string.sp_dynamic_plugin)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

}
