/*
 * Runs from a shortcut and applies the next wallpaper in a cycle. It first needs an SD card,
 * otherwise it opens the wallpaper web window. The list is built from download manager items, then
 * locally scanned wallpapers, with a built-in default appended last. "last_id" remembers the
 * wallpaper last applied. "cycle_check_url" holds the first id applied after a reset, so when the
 * cycle returns to it a dialog offers online wallpapers instead. The marker is cleared once
 * AppConfig.checkInterval has passed, and a change_source pref of 1 skips cycling altogether.
 */
package com.daldato.wallpaper.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.downloadmgr.DownloadDirs;
import com.daldato.downloadmgr.DownloadItem;
import com.daldato.downloadmgr.DownloadManager;
import com.daldato.downloadmgr.DownloadManagerHolder;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.wallpaper.util.DeviceUtils;
import com.daldato.wallpaper.util.PrefUtils;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.ToastUtils;

import java.util.ArrayList;

/**
 * Handles the change-wallpaper shortcut: applies the next wallpaper in the
 * cycle, or asks before switching to online wallpapers.
 */
public class OneKeyChangeWallpaperActivity extends Activity {

    /**
     * Holds DownloadItem entries in cycle order. onCreate always appends the default item, so the
     * list is not empty once cycling starts.
     */
    ArrayList wallpapers;
    private static int changeSourceMode = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatsReporter.start();

        // Without an SD card the user is told so and sent to the wallpaper web window instead.
        if (!DeviceUtils.hasSdCard()) {
            ToastUtils.show(this,
                    R.string.dxhot3_toast_no_sdcard, Toast.LENGTH_LONG);
            openWallpaperWindow();
            return;
        }

        /**
         * Get Wallpapers waiting to apply
         */
        if (DownloadManagerHolder.getInstance() == null) {
            DownloadManagerHolder.init(getApplication());
            DownloadDirs.setRootDir("/.dxcontent/");
        }
        // A null result is replaced by an empty list, so the later add and scan calls always have
        // a list to work with.
        wallpapers = DownloadManager.getInstance().getItems(4);
        if (wallpapers == null) {
            wallpapers = new ArrayList<DownloadItem>();
        }

        // The scan runs before the default item is added, so the default always ends up last in
        // the cycle.
        WallpaperManagerActivity.scanLocalWallpapers(wallpapers);

        // The built-in default is identified by its content id; applyWallpaper maps that id to a
        // drawable resource.
        DownloadItem defaultDXwallpaper = new DownloadItem();
        defaultDXwallpaper.id = -1L;
        defaultDXwallpaper.contentId = "dx_wallpaper01";
        defaultDXwallpaper.previewId = "dx_dxwallpaper01_preview";
        defaultDXwallpaper.name = getResources().getString(
                R.string.dxhot3_default_dx_wallpaper_name);
        defaultDXwallpaper.type = "localwallpaper";
        wallpapers.add(defaultDXwallpaper);

        if (wallpapers == null || wallpapers.size() == 0) {
            ToastUtils.show(this,
                    R.string.dxhot3_shortcut_toast_no_wallpaper, Toast.LENGTH_LONG);
            openWallpaperWindow();
            return;
        }

        // Once the interval has passed, the marker is cleared, so the next wallpaper applied
        // becomes the new cycle start.
        if (isRefreshDue()) {
            recordCheckTime();
        }

        applyChangeSource();

    }

    /**
     * Cycles the wallpaper unless the change source pref is 1.
     */
    public void applyChangeSource() {
        // A pref value of 1 finishes without changing anything; any other value, including the
        // default 0, cycles.
        changeSourceMode = PrefUtils.getInt(this,
                "change_source",
                0);
        if (changeSourceMode != 1) {
            cycleWallpaper();
        } else {
            finish();
        }
    }

    /**
     * Clears the cycle marker and stamps the current time as the last check.
     */
    final void recordCheckTime() {
        PrefUtils.putString(getApplicationContext(),
                "cycle_check_url", null);
        PrefUtils.putLong(getApplicationContext(),
                "last_check_time", System.currentTimeMillis());
    }

    /**
     * Opens the wallpaper web app through this app's own open-window action, then finishes this
     * activity.
     */
    final void openWallpaperWindow() {
        Intent intent = new Intent("com.daldato.dxhome.action.openNewWindow");
        intent.putExtra("type", "wallpaper");
        intent.putExtra("webappid", "com.dxweb.f7e73ce0.dxwallpaper");
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }

    /**
     * Example with list [A, B, D] and last_id B: the next item is D. If the marker is D the dialog
     * is shown; otherwise D is applied and saved. With last_id D the cycle wraps to A, and an
     * unknown last_id falls back to the first item.
     */
    private void cycleWallpaper() {
        String lastId = PrefUtils.getString(getApplicationContext(),
                "last_id", "");

        if (lastId == null || "".equals(lastId)) {
            // Apply first
            applyFirstWallpaper();

        } else {

            // Shortcut for only one item.
            if (wallpapers.size() == 1
                    && lastId.equals(((DownloadItem) wallpapers.get(0)).contentId)) {

                // With one item that was already applied, the dialog appears if it is the marker;
                // otherwise the same wallpaper is applied again.
                if (((DownloadItem) wallpapers.get(0)).contentId.equals(PrefUtils.getString(
                        getApplicationContext(),
                        "cycle_check_url", null))) {
                    showSwitchOnlineDialog();
                } else {
                    applyWallpaper(((DownloadItem) wallpapers.get(0)).contentId);
                    saveLastWallpaperId(((DownloadItem) wallpapers.get(0)).contentId);
                }

            } else {

                int size = wallpapers.size();

                boolean found = false;

                for (int i = 0; i < size; i++) {
                    if (((DownloadItem) wallpapers.get(i)).contentId.equals(lastId)) {
                        found = true;
                        DownloadItem cur;
                        // At the last index the cycle wraps to index 0.
                        if (i + 1 == wallpapers.size()) {
                            // Iterate to start if end
                            cur = ((DownloadItem) wallpapers.get(0));
                        } else {
                            cur = (DownloadItem) wallpapers.get(i + 1);
                        }

                        if (cur.contentId.equals(PrefUtils.getString(this,
                                "cycle_check_url", null))) {
                            showSwitchOnlineDialog();
                        } else {
                            applyWallpaper(cur.contentId);
                            saveLastWallpaperId(cur.contentId);
                        }

                        break;
                    }
                }

                // The stored id is no longer in the list, so the cycle restarts from the first
                // item.
                if (!found) {
                    // Apply first
                    applyFirstWallpaper();
                }
            }

        }
    }

    /**
     * Clears the marker before saving, so saveLastWallpaperId records this first item as the new
     * cycle start.
     */
    private void applyFirstWallpaper() {
        if (!wallpapers.isEmpty()) {
            DownloadItem item = (DownloadItem) wallpapers.get(0);
            applyWallpaper(item.contentId);

            PrefUtils.putString(getApplicationContext(),
                    "cycle_check_url", null);
            saveLastWallpaperId(item.contentId);
        } else {
            ToastUtils.show(this,
                    R.string.dxhot3_shortcut_toast_no_wallpaper, Toast.LENGTH_LONG);
            openWallpaperWindow();
        }
    }

    /**
     * Only the built-in default gets a drawable resource id. Every other content id is passed with
     * 0, and the activity finishes once the wallpaper has been set.
     */
    private void applyWallpaper(String contentId) {
        ToastUtils.show(this,
                R.string.dxhot3_toast_set_wallpaper, Toast.LENGTH_SHORT);
        // Set wallpaper
        int dxWallpaperId = 0;

        if ("dx_wallpaper01"
                .equalsIgnoreCase(contentId)) {
            dxWallpaperId = R.drawable.dx_wallpaper01;
        }

        DeviceUtils.setWallpaper(getApplicationContext(), contentId,
                dxWallpaperId);

        finish();
    }

    /**
     * The marker is written only while it is null, so it keeps the first id applied after a reset.
     * For example, after a reset apply B, then D, then A: when B comes up next, the dialog is
     * shown instead.
     */
    private void saveLastWallpaperId(String id) {
        PrefUtils.putString(getApplicationContext(),
                "last_id", id);

        // Save first cycle check url after every reset
        if (PrefUtils.getString(getApplicationContext(),
                "cycle_check_url", null) == null) {
            PrefUtils.putString(getApplicationContext(),
                    "cycle_check_url", id);
        }

    }

    private boolean isRefreshDue() {
        long now = System.currentTimeMillis();
        // With no stored time the default is 0, so the first check is due; e.g. a check
        // stored 2 h ago with a 1 h interval is due.
        long lastCheckTime = PrefUtils.getLong(getApplicationContext(),
                "last_check_time", 0L);
        // The comparison is strict, so exactly one interval after the last check is not yet due.
        if (now - lastCheckTime > AppConfig.checkInterval) { // verify due time
            return true;
        }

        return false;
    }

    /**
     * Each listener receives this activity, and cancelling the dialog is handled separately from
     * the negative button.
     */
    private void showSwitchOnlineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dxhot3_dialog_tip)
                .setMessage(R.string.dxhot3_switch_online_wallpaper_tip)
                .setPositiveButton(R.string.dxhot3_btn_ok, new WallpaperPositiveListener(this))
                .setNegativeButton(R.string.dxhot3_btn_cancel, new WallpaperNegativeListener(this))
                .setOnCancelListener(new WallpaperCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

}
