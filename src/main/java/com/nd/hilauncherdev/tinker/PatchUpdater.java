/*
 * Drives the patch update cycle. It decides when a check is due, posts a JSON description of the
 * build and device to the server, turns the reply into a PatchInfo, queues a hidden download and
 * finally hands the downloaded file to TinkerInstaller. Checks run off the calling thread through
 * PatchCheckTask, and a receiver registered on the download-state broadcast watches the download.
 * dispatchPatchAction reacts to the download action codes. LauncherPrefs holds the shared state:
 * the last request time, the request interval in minutes and the stamp of the last downloaded
 * patch.
 */
package com.nd.hilauncherdev.tinker;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.dx.personalize.common.download.DownloadHelper;
import com.baidu.dx.personalize.theme.net.ServerUrls;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.DialogUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.stats.PatchStats;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.net.ServerResult;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.util.HashMap;

import org.json.JSONObject;

public class PatchUpdater {

    /**
     * One shared receiver instance, which startPatchDownload registers for each download it
     * queues.
     */
    private static BroadcastReceiver downloadStateReceiver = new PatchDownloadReceiver();

    /**
     * 服务器返回，判断当前的补丁是否可用.
     * @return true-可用，false-不可用
     */
    static boolean isPatchValid(PatchInfo patch) {
        // A networkType of 0 or an empty PatchTinkerId rejects the reply. requestPatchInfo fills
        // networkType from getNetworkType, which only yields 1 to 4 or 100, so in practice the
        // tinker id decides.
        return  patch != null
                && patch.networkType != 0
                && !TextUtils.isEmpty(patch.patchTinkerId);
    }

    static void dispatchPatchAction(Context context, int actionId, String currentStamp) {
        // Action 3 reports the download, remembers its stamp and passes the file to Tinker for
        // installing. Action 7 only reports the patch as used. Other ids are ignored.
        switch (actionId) {
            case 3 : {
                PatchStats.reportPatchDownloaded(context, PatchInfo.toPatchId(currentStamp));
                LauncherPrefs.getInstance().setTinkerPatchDownloadId(currentStamp);
                // The path is rebuilt from the stamp with PatchInfo.toFileName, the same naming
                // startPatchDownload used for the download target.
                TinkerInstaller.onReceiveUpgradePatch(context, LauncherPaths.DOWNLOAD_DIR + PatchInfo.toFileName(currentStamp));
            }
                break;
            case 7 : {
                PatchStats.reportPatchUsed(context, PatchInfo.toPatchId(currentStamp));
            }
                break;
        }
    }

    /**
     * Sent as the Channel field: 2 or 3 for the two recognised channel checks, 100 otherwise.
     */
    private static int getChannelType(Context context) {
        if (PlatformChecks.isPrimaryChannel()) {
            return 2;
        } else if (PlatformChecks.isSecondaryChannel()) {
            return 3;
        }
        return 100;
    }

    static void startPatchDownload(Context context, PatchInfo patch) {
        // The stamp serves as the download id and the title, and it also gives the file name, so
        // repeated downloads of the same patch name map to the same file.
        String stamp = "tinkerpatch$$" + patch.getName();
        String file = PatchInfo.toFileName(stamp);
        // An old file of the same name is deleted first, so the new download does not collide with
        // it.
        if (new java.io.File(LauncherPaths.DOWNLOAD_DIR, file).exists()) {
            FileUtil.deleteFile(LauncherPaths.DOWNLOAD_DIR + file);
        }
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo(stamp, -1, patch.downloadUrl, stamp, LauncherPaths.DOWNLOAD_DIR, file, "");
        downloadInfo.setHidden();
        downloadInfo.setAutoDelete();
        downloadInfo.setSilent(true);
        // Bind, add and unbind happen back to back, so the task is handed over while the service
        // is bound.
        DownloadHelper.bindDownloadService(context);
        DownloadHelper.addDownloadTask(downloadInfo);
        DownloadHelper.unbindDownloadService(context);
        final IntentFilter filter = new IntentFilter("com.daldato.dxhome_APK_DOWNLOAD_STATE"); // 下载状态变化
        context.registerReceiver(downloadStateReceiver, filter);
        PatchStats.reportPatchDownloadStart(context, patch.patchId);
    }

    public static void checkPatchAsync(Context context) {
        ThreadUtil.runOnPool(new PatchCheckTask(context));
    }

    public static void checkPatchIfDue(Context context) {
        // The interval is stored in minutes, hence the 60000 factor. With an interval of 30, a
        // check runs only once more than 1,800,000 ms have passed since the last stamped request.
        if (System.currentTimeMillis() - LauncherPrefs.getInstance().getLastTinkerPatchRequest() >
                (LauncherPrefs.getInstance().getTinkerPatchRequestInterval() * 60000L)) {
            checkPatchAsync(context);
        }
    }

    private static int getNetworkType(Context context) {
        // Maps the network class from DialogUtils to the code sent to the server: 1-4 become 4,
        // 5-8 become 3, 9 becomes 2, 10 becomes 1, and anything else 100.
        int networkType = 100;
        switch (DialogUtils.getNetworkClass(context)) {
            case 1:
            case 2:
            case 3:
            case 4:
                networkType = 4;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                networkType = 3;
                break;
            case 9:
                networkType = 2;
                break;
            case 10:
                networkType = 1;
                break;
        }
        return networkType;
    }

    static PatchInfo requestPatchInfo(Context context) {
        try {
            // The JSON body string is passed both to addHeaders and as the post body, so the
            // headers are built from the exact text that is sent.
            HashMap<String, String> headers = new HashMap<String, String>();
            try {
                JSONObject object = new JSONObject();
                object.put("TinkerId", ShareTinkerInternals.getManifestTinkerID(context));
                object.put("Network", getNetworkType(context));
                object.put("Manufacturer", BuildUtils.getManufacturer());
                object.put("Channel", getChannelType(context));
                object.put("Debug", 0);
                object.put("ChannelId", PlatformChecks.getChannelId(context));
                object.put("FromVersion", LauncherPrefs.getInstance().getFromVersion());
                String data = object.toString();
                ServerRequest.addHeaders(headers, context.getApplicationContext(), data);
                String url = ServerUrls.getUrl(9);
                ServerRequest platformProvider = new ServerRequest(url);
                ServerResult result = platformProvider.post(headers, data);
                // A null or failed result falls through to return null, which isPatchValid
                // rejects, so PatchCheckTask does nothing.
                if (result != null) {
                    if (result.isSuccess()) {
                        data = result.getResponseJson();
                        object = new JSONObject(data);
                        PatchInfo patch = new PatchInfo();
                        patch.downloadUrl = object.optString("DownloadUrl");
                        patch.patchId = object.optInt("PatchId");
                        // networkType comes from the device at parse time, not from the reply.
                        patch.networkType = getNetworkType(context);
                        patch.patchTinkerId = object.optString("PatchTinkerId");
                        patch.enabled = object.optInt("Enabled");
                        // Interval is read from a response header, with 0 as the fallback, which
                        // PatchCheckTask treats as "keep the old interval".
                        patch.requestInterval = StringUtil.parseInt(result.getResponseHeaders().get("Interval"), 0);
                        return patch;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
