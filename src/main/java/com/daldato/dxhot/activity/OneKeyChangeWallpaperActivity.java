/*
 * Applies the next wallpaper from a list in one tap, then closes. onCreate requires an SD card,
 * makes sure a download manager exists and loads stored items of type 4. It orders them with
 * WallpaperListUtils, appends a built-in local wallpaper and, once the check interval has passed,
 * resets the round marker. It then either cycles or just finishes, depending on "change_source".
 * Cycling uses two preferences: "last_id" is the key last applied, and "cycle_check_url" is the
 * key that opened the current round. The key after last_id is applied, wrapping to the first; when
 * that key equals the round marker, a dialog offering online wallpapers appears instead.
 */
package com.daldato.dxhot.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher.exported.AppLauncher;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.wallpaper.util.DeviceUtils;
import com.daldato.launcher.exported.ContentHelper;
import com.daldato.downloadmgr.DownloadDirs;
import com.daldato.launcher.exported.DownloadStore;
import com.daldato.downloadmgr.DownloadManagerHolder;
import com.daldato.wallpaper.util.PrefUtils;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.SwitchOnlineCancelListener;
import com.daldato.launcher.exported.SwitchOnlineDismissListener;
import com.daldato.launcher.exported.SwitchOnlineOkListener;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.WallpaperListUtils;

import daldato.app.DownloadItem;

import java.util.ArrayList;

/**
 * 一键换壁纸的Activity
 */
public class OneKeyChangeWallpaperActivity extends Activity {

    /**
     * After the SD-card path of onCreate this list always ends with the built-in item, so it is
     * never empty there.
     */
    ArrayList wallpapers;

    /**
     * Static, so it outlives single instances; it is reloaded from preferences on each
     * applyChangeSource.
     */
    private static int changeSource = 0; //0:cycle

    // 供外部监听类调用私有方法
    public static void callSaveCheckTime(OneKeyChangeWallpaperActivity activity) {
        activity.saveCheckTime();
    }

    public static void callExitToLauncher(OneKeyChangeWallpaperActivity activity) {
        activity.exitToLauncher();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContentHelper.prepare();

        if (DeviceUtils.isSdCardAvailable()) {

            // The manager is only initialised here if none exists, and in that case the root
            // "/.dxcontent/" is set afterwards.
            if (DownloadManagerHolder.getInstance() == null) {
                DownloadManagerHolder.init(getApplication());
                DownloadDirs.setRootDir("/.dxcontent/");
            }

            wallpapers = DownloadStore.getInstance().getItems(4);

            // A null result from the store becomes an empty list so the built-in item can still be
            // added.
            if (wallpapers == null) {
                wallpapers = new ArrayList();
            }

            WallpaperListUtils.arrange(wallpapers);

            // The built-in item is appended after arrange, so it always sits last; id -1 marks it
            // as not downloaded, and its key is what setWallpaper maps to a bundled drawable.
            DownloadItem dItem = new DownloadItem();
            dItem.id = -1;
            dItem.key = "dx_wallpaper01";
            dItem.preview = "dx_dxwallpaper01_preview";
            dItem.title = getResources().getString(R.string.dxhot3_default_dx_wallpaper_name);
            dItem.producer = "localwallpaper";
            wallpapers.add(dItem);

            if (wallpapers == null || wallpapers.size() == 0) {
                ToastUtils.show(this, R.string.dxhot3_shortcut_toast_no_wallpaper, Toast.LENGTH_LONG);
                exitToLauncher();
            } else {
                // When the interval has elapsed, saveCheckTime clears the round marker, so the
                // next saveLastId starts a new round from the key it saves.
                if (isCheckDue()) {
                    saveCheckTime();
                }
                applyChangeSource();
            }
        } else {
            ToastUtils.show(this, R.string.dxhot3_toast_no_sdcard, Toast.LENGTH_LONG);
            exitToLauncher();
        }
    }

    public void applyChangeSource() {
        // Only value 1 skips changing and just closes; the default 0 or any other value cycles.
        changeSource = PrefUtils.getInt(this, "change_source", 0);
        if (changeSource != 1) {
            cycleWallpaper();
        } else {
            finish();
        }
    }

    private void saveCheckTime() {
        // Storing null clears the round marker; the current time becomes the new reference for
        // isCheckDue.
        PrefUtils.putString(getApplicationContext(), "cycle_check_url", null);
        PrefUtils.putLong(getApplicationContext(), "last_check_time", System.currentTimeMillis());
    }

    private void exitToLauncher() {
        AppLauncher.getInstance(this).launch("com.dxweb.f7e73ce0.dxwallpaper", "OneKeyChangeWallpaper");
        this.finish();
    }

    /**
     * 获取下一个正在用内容,轮播
     * 获取要用的壁纸-> 根据本地last_id、cycle_check_url判断是否需要显示在线对话框-> 显示在线对话框/设置下一个壁纸
     */
    private void cycleWallpaper() {
        // With no saved last key, cycling starts at the first wallpaper.
        String last_id = PrefUtils.getString(this.getApplicationContext(), "last_id", "");

        //上次使用的壁纸不存在
        if (last_id == null || "".equals(last_id)) {
            setFirstWallpaper();
            return;
        }

        DownloadItem targetWallpaperInfo = null;

        //有且仅有一张壁纸
        if (wallpapers.size() == 1 && last_id.equals(((DownloadItem) wallpapers.get(0)).key)) {
            if (((DownloadItem) wallpapers.get(0)).key.equals(
                    PrefUtils.getString(this.getApplicationContext(), "cycle_check_url", null))) {
                showSwitchOnlineDialog();

            } else {
                setWallpaper(((DownloadItem) wallpapers.get(0)).key);
                saveLastId(((DownloadItem) wallpapers.get(0)).key);
            }
            return;
        }

        int size = wallpapers.size();

        // Example: keys [a, b, c] with last_id c gives i = 2; since i + 1 equals the size of 3,
        // the target wraps to a. If the marker is a, the dialog shows instead of applying it.
        for (int i = 0; i < size; i++) {
            //与上次用壁纸相同
            if (((DownloadItem) wallpapers.get(i)).key.equals(last_id)) {
                if (i + 1 == wallpapers.size()) {
                    targetWallpaperInfo = (DownloadItem) wallpapers.get(0);
                } else {
                    targetWallpaperInfo = (DownloadItem) wallpapers.get(i + 1);
                }

                //如果轮过一遍了，弹框提示是否换在线壁纸
                if (targetWallpaperInfo.key.equals(PrefUtils.getString(this, "cycle_check_url", null))) {
                    showSwitchOnlineDialog();
                    return;
                }

                setWallpaper(targetWallpaperInfo.key);
                saveLastId(targetWallpaperInfo.key);
                return;
            }
        }

        //上次用壁纸已删除
        setFirstWallpaper();
    }

    private void setFirstWallpaper() {
        // On an empty list it shows a toast and exits; otherwise the marker is cleared before
        // saveLastId, so the first wallpaper becomes the new round marker.
        if(wallpapers.isEmpty()){
            ToastUtils.show(this,R.string.dxhot3_shortcut_toast_no_wallpaper, Toast.LENGTH_LONG);
            exitToLauncher();
        }else{
            DownloadItem firstWallpaper=(DownloadItem)wallpapers.get(0);
            setWallpaper(firstWallpaper.key);
            PrefUtils.putString(getApplicationContext(), "cycle_check_url",null);
            saveLastId(firstWallpaper.key);
        }
    }

    private void setWallpaper(String nextInUseWallpaperId) {

        // 0 means no bundled resource; only "dx_wallpaper01", compared ignoring case, maps to a
        // drawable.
        int wallpaperResourceId = 0;

        ToastUtils.show(this, R.string.dxhot3_toast_set_wallpaper, Toast.LENGTH_SHORT);
        if ("dx_wallpaper01".equalsIgnoreCase(nextInUseWallpaperId)) {
            wallpaperResourceId = R.drawable.dx_wallpaper01;
        }
        DeviceUtils.setWallpaper(getApplicationContext(), nextInUseWallpaperId, wallpaperResourceId);
        // setWallpaper finishes the activity itself, so callers return right after calling it.
        this.finish();
    }

    private void saveLastId(String wid) {
        PrefUtils.putString(getApplicationContext(), "last_id", wid);
        // The marker is only written when none exists, so it keeps the first key applied in the
        // current round.
        if (PrefUtils.getString(getApplicationContext(), "cycle_check_url", null) == null) {
            PrefUtils.putString(getApplicationContext(), "cycle_check_url", wid);
        }
    }

    private boolean isCheckDue() {
        // With no saved time the default is 0, so the first check is due.
        long lastChekcTime = PrefUtils.getLong(getApplicationContext(), "last_check_time", 0L);

        // The elapsed milliseconds must strictly exceed AppConfig.checkInterval.
        if (System.currentTimeMillis() - lastChekcTime > AppConfig.checkInterval) {

            return true;
        }
        return false;
    }

    private void showSwitchOnlineDialog() {
        // The dialog's OK, cancel and dismiss outcomes are each handled by separate listener
        // classes that are given this activity.
        ChoiceDialog dialog = new ChoiceDialog(this, getString(R.string.dxhot3_switch_online_wallpaper_tip));

        dialog.setTitle(R.string.dxhot3_dialog_tip);
        dialog.setPositiveButton(R.string.dxhot3_btn_ok, new SwitchOnlineOkListener(this), true);
        dialog.setNegativeButton(R.string.dxhot3_btn_cancel,
                new SwitchOnlineCancelListener(this, dialog), false);
        dialog.setOnDismissListener(new SwitchOnlineDismissListener(this));
        dialog.show();
    }
}
