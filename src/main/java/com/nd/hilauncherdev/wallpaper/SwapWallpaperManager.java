/*
 * Handles the one-tap wallpaper swap. changeWallpaper debounces taps, checks storage and network,
 * and asks about traffic downloading when needed. It then has WallpaperSwapper fetch an online or
 * local wallpaper, passing the handler that reports back. SwapWallpaperHandler writes
 * currentWallpaperPath and downloadStartTime back into this object, and its delayed message 2
 * checks for a timed-out download. showMessageOnce throttles toasts per message id through
 * lastShownTimes, and download settings live in two SharedPreferences files.
 */
package com.nd.hilauncherdev.wallpaper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.baidu.dx.personalize.theme.shop.util.ShopCacheUtil;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.engine.WallpaperSwapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SwapWallpaperManager {

    private static SwapWallpaperManager instance = null;
    /**
     * Time of the last tap seen by changeWallpaper; taps less than 1000 ms apart are rejected.
     */
    private long lastClickTime = 0;

    private int swapCounter = 0;

    private boolean firstDownloadPrompt = true;

    /**
     * For each message id, the clickTime of its last shown toast. Entries start at 0, so the first
     * showing passes the time check.
     */
    private HashMap lastShownTimes = new HashMap();

    /**
     * Id of the last toast shown; a different id skips the time check.
     */
    private int lastMessageId = 0;

    /**
     * 保存当前的壁纸path
     */
    String currentWallpaperPath;

    private final int initialState = 0x00000000;
    /**
     * Start time of the running online download, or 0 when there is none. SwapWallpaperHandler
     * reads it and clears it.
     */
    long downloadStartTime = 0;
    //最大下载时间
    private final int downloadTimeoutMs = 9000;
    //提示用户的间隔
    private final int retryIntervalMs = 2000;

    /**
     * Loaded once in the constructor; changeWallpaper uses only its size, to decide whether the
     * too-fast prompt appears.
     */
    private List localWallpapers;

    Handler handler = new SwapWallpaperHandler(this);

    private SwapWallpaperManager() {
        localWallpapers = loadLocalWallpapers();
        lastShownTimes.put(R.string.swap_wallpaper_fail, 0L);
        lastShownTimes.put(R.string.swap_wallpaper_fail_no_sdcard, 0L);
        lastShownTimes.put(R.string.swap_wallpaper_msg1, 0L);
        lastShownTimes.put(R.string.swap_wallpaper_msg2, 0L);
        lastShownTimes.put(R.string.swap_wallpaper_msg3, 0L);
        lastShownTimes.put(R.string.swap_wallpaper_msg4, 0L);
        lastShownTimes.put(R.string.swap_wallpaper_msg5, 0L);
    }

    /**
     * 取得实例
     */
    public static SwapWallpaperManager getInstance() {

        // Created lazily on the first call, with no synchronization.
        if (instance == null) {
            instance = new SwapWallpaperManager();
        }
        return instance;
    }

    /**
     * 加载本地预置的镜像
     */
    public List loadLocalWallpapers() {

        // Collects items from two places: the downloaded wallpaper directory and the
        // PicturesOneKey folder under the base dir. Empty files are deleted on the way and left
        // out.
        List list = new ArrayList();
        String localPath = WallpaperUtils.getThumbnailDirPath();

        List localFiles = WallpaperUtils.listDownloadedWallpapers();
        for (int i = 0; i < localFiles.size(); i++) {

            String f = (String) localFiles.get(i);
            String path = WallpaperUtils.getDownloadedPath() + "/" + f;

            /*
            大小长度为0时清除文件
             */
            File file = new File(path);

            if (file.length() == 0) {
                FileUtil.deleteFile(path);
                // The thumbnail with the same name is removed as well.
                FileUtil.deleteFile(localPath + "/" + f);
                continue;
            }
            WallpaperItem tbean = new WallpaperItem();

            tbean.name = f;
            tbean.path = path;
            tbean.size = FileUtil.formatFileSize(new File(tbean.path).length());
            list.add(tbean);
        }

        String dir = LauncherPaths.getBaseDir()
                + "/myphone/wallpaper/PicturesOneKey/";
        List nameList = FileUtil.listFileNames(dir, FileUtil.DEFAULT_FILTER, true);
        for (int i = 0; i < nameList.size(); i++) {
            String name = (String) nameList.get(i);
            String path = dir + "/" + name;


            File file = new File(path);
            /*
            大小长度为0
             */
            if (file.length() == 0) {
                FileUtil.deleteFile(path);
                FileUtil.deleteFile(dir + "/" + name);
                continue;
            }
            WallpaperItem tbean = new WallpaperItem();
            tbean.name = name;
            tbean.path = path;
            tbean.size = FileUtil.formatFileSize(new File(tbean.path).length());
            list.add(tbean);
        }
        return list;
    }

    void changeWallpaper(Context context) {
        // Null context, missing storage and the 1000 ms debounce each return before any network
        // work, and each still stamps lastClickTime.
        long currentTime = System.currentTimeMillis();
        if (context == null) {
            lastClickTime = currentTime;
            return;
        }
        if (!BuildUtils.isSdCardAvailable()) {
            // 判断sd卡是否存在
            showMessageOnce(context,
                    R.string.swap_wallpaper_fail_no_sdcard,
                    System.currentTimeMillis());
            lastClickTime = currentTime;
            context.sendBroadcast(new Intent(
                    HiBroadcastReceiver.ACTION_SWAP_WALLPAPER_DONE));
            return;
        }
        // For example, taps at 0 and 600 ms: the second is rejected and restamps the time, so
        // tapping steadily faster than once a second keeps being rejected.
        if (currentTime - lastClickTime < 1000) {
            // 防止频繁操作
            if (localWallpapers != null && localWallpapers.size() > 1) {
                showMessageOnce(context, R.string.swap_wallpaper_msg4, System.currentTimeMillis());
            }
            lastClickTime = currentTime;
            return;
        } else {
            lastClickTime = currentTime;
        }
        if (BuildUtils.isNetworkAvailable(context)) {
            // 网络可用的时候使用在线的镜像
            boolean hasCachedPreviewFile = ShopCacheUtil.hasCachedPreview(context);
            boolean isUserClickDownloadBtn = true;
            // Without a cached preview, an online swap costs traffic, so the user's download
            // settings decide what happens.
            if (true != hasCachedPreviewFile) {
                // The dialog is shown only while both the first-prompt preference and the
                // one-click download setting are true. The preference is cleared right after
                // showing, so the dialog appears once.
                if (isTrafficDownloadAllowed()) {

                    Dialog dlg =
                            DialogHelper.createCommonDialog(context,
                                    -1,
                                    context.getString(R.string.swap_wallpaper_traffic_anounce_title),
                                    context.getString(R.string.swap_wallpaper_traffic_anounce_content),
                                    context.getString(R.string.swap_wallpaper_traffic_download_btn),
                                    context.getString(R.string.swap_wallpaper_traffic_use_local_btn),
                                    new TrafficDownloadListener(this, currentTime, context),
                                    new UseLocalWallpaperListener(
                                            this,
                                            context));
                    dlg.show();
                    setFirstDownloadPrompt(false);
                    return;
                }
                // Without the dialog, the one-click setting chooses between an online download
                // with prompt msg1 and a local swap.
                isUserClickDownloadBtn = isOneClickDownloadEnabled();
                if (isUserClickDownloadBtn) {
                    showMessageOnce(context,
                            R.string.swap_wallpaper_msg1,
                            System.currentTimeMillis());
                }
            }
            // A new online download starts only if more than 2000 ms have passed since the last
            // one started. The message 2 posted here checks 9000 ms later whether the download is
            // still pending.
            if (isUserClickDownloadBtn
                    && currentTime - downloadStartTime > retryIntervalMs) {
                downloadStartTime = currentTime;
                handler.sendEmptyMessageDelayed(2, downloadTimeoutMs);

                WallpaperSwapper.getInstance().swapOnline(context, handler, 0);
            }
            if (!isUserClickDownloadBtn) {
                WallpaperSwapper.getInstance().swapLocal(context, handler, 0);
            }
        } else {
            // 如果网络不可用并且SD卡存在
            if (true == firstDownloadPrompt) {
                firstDownloadPrompt = false;
                // 设置提示用户联网的short信息
                showMessageOnce(context,
                        R.string.swap_wallpaper_msg3,
                        System.currentTimeMillis());
            }
            WallpaperSwapper.getInstance().swapLocal(context, handler, 0);
        }
    }

    public void showMessageOnce(Context context, int resid, long clickTime) {
        // A zero id and the generic failure message are never shown.
        if (context == null || resid == 0
                || resid == R.string.swap_wallpaper_fail) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        Long lastClickTimeValue = (Long) lastShownTimes.get(resid);
        long last_click_time = 0;
        if (lastClickTimeValue != null) {
            last_click_time = lastClickTimeValue;
        }
        // A toast passes if its id was never shown, if at least 1000 ms (retryIntervalMs * 5 / 10)
        // passed since it was last shown, or if another message was shown in between. For example,
        // msg4 shown at 0 is suppressed when repeated at 700, but shown again at 1000.
        if (last_click_time <= 0
                || clickTime - last_click_time >= retryIntervalMs * 5
                / 10
                || lastMessageId != resid) {
            // A clickTime more than 5000 ms old is dropped instead of being shown late.
            if (currentTime - clickTime <= 5000) {
                switch (resid) {
                    // Showing msg4 also stamps the failure message's entry.
                    case R.string.swap_wallpaper_msg4:
                        lastShownTimes.put(R.string.swap_wallpaper_fail, clickTime);
                        break;
                    default:
                        break;
                }
                lastShownTimes.put(resid, clickTime);
                lastMessageId = resid;
                Toast.makeText(context, context.getString(resid), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Kept in the swapWallpaper preferences, default false.
     */
    public boolean isOneClickDownloadEnabled() {
        return ThemeDataManager
                .getContext()
                .getSharedPreferences("swapWallpaper", Context.MODE_PRIVATE)
                .getBoolean("settings_wallpaper_one_click_change_2g3g_download",
                        false);
    }

    public void setOneClickDownloadEnabled(boolean enabled) {
        ThemeDataManager
                .getContext()
                .getSharedPreferences("swapWallpaper", Context.MODE_PRIVATE)
                .edit().putBoolean("settings_wallpaper_one_click_change_2g3g_download", enabled).commit();
    }


    /**
     * Kept in a different preferences file, settings, and defaults to true.
     */
    public boolean isFirstDownloadPrompt() {
        return ThemeDataManager.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("settings_wallpaper_one_click_2g3g_first_download", true);
    }

    public void setFirstDownloadPrompt(boolean prompt) {
        ThemeDataManager.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("settings_wallpaper_one_click_2g3g_first_download", prompt).commit();
    }

    /**
     * Both must hold for changeWallpaper to show the traffic dialog.
     */
    public boolean isTrafficDownloadAllowed() {
        return isFirstDownloadPrompt() && isOneClickDownloadEnabled();
    }
}
