/*
 * Runs wallpaper commands passed in the command extra. Command 1 swaps through
 * SwapWallpaperManager, 2 applies the file in the path extra, 3 and 4 start and stop automatic
 * changing, 5 copies the default wallpaper, and 6 applies the next auto-change wallpaper. Unknown
 * commands do nothing. Heavier work goes to ThreadUtil tasks (ApplyWallpaperTask, AutoChangeTask,
 * WallpaperCopyTask), which call back into this service through saveFavoriteWallpaper,
 * stopAutoChange and stopSelf.
 */
package com.nd.hilauncherdev.wallpaper;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.ChannelLauncher;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.wallpaper.autochange.AutoChangeManager;
import com.nd.hilauncherdev.wallpaper.autochange.AutoWallpaperManager;

import java.io.File;
import java.io.IOException;

public class WallpaperChangeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            int command = intent.getIntExtra("command", -1);
            // An exception from any command is printed and swallowed, so onStartCommand still
            // returns normally.
            try {
                if (1 == command) {
                    this.runSwapWallpaper();
                } else if (2 == command) {
                    String path = intent.getStringExtra("path");
                    // A null or empty path is ignored.
                    if (path != null && !path.equals("")) {
                        applyWallpaper(path);
                    }
                }else if (3 == command) {
                    startAutoChange();
                }else if (4 == command) {
                    stopAutoChange();
                } else if (5 == command) {
                    startDefaultWallpaperCopy(intent);
                } else if (6 == command) {
                    String path = AutoWallpaperManager.getInstance().nextWallpaper();
                    if (path != null) {
                        applyWallpaper(path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // START_NOT_STICKY: the system does not recreate the service after killing it unless new
        // starts are pending.
        return START_NOT_STICKY;
    }

    private void startDefaultWallpaperCopy(final Intent intent) throws IOException {
        ThreadUtil.runOnSerial(new WallpaperCopyTask(this, intent));
    }

    /**
     * Saves the current static wallpaper once as fav_wallpaper.jpg; WallpaperCopyTask calls it
     * before applying the default.
     */
    final void saveFavoriteWallpaper() {
        try {
            System.currentTimeMillis();
            Drawable wallpaperD;
            if (WallpaperManager.getInstance(getApplicationContext()).getWallpaperInfo() != null) { // 动态壁纸
                return;
            }
            File saveFile = new File(ChannelLauncher.getWallpaperDir(), "fav_wallpaper.jpg");
            // An existing file is kept, so only the first wallpaper saved stays.
            if (saveFile.exists()) {
                return;
            }
            wallpaperD = WallpaperManager.getInstance(getApplicationContext()).peekDrawable();
            if(wallpaperD == null) {
                return;
            }

            // The cast expects a BitmapDrawable; any other type throws and is caught below.
            Bitmap wallpaper = ((BitmapDrawable) wallpaperD).getBitmap();
            if(wallpaper == null) {
                return;
            }
            int width = wallpaper.getWidth();
            int height = wallpaper.getHeight();
            // Images smaller than the screen in either dimension are skipped; for example,
            // 720x1280 on a 1080x1920 screen.
            if (width < DisplayUtils.getScreenWidth(getBaseContext()) || height < DisplayUtils.getScreenHeight(getBaseContext())) {
                return;
            }
            BitmapUtils.saveBitmap(wallpaper, saveFile.getAbsolutePath());
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d("WallpaperChangeService", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The process ends whenever the service is destroyed, including after ApplyWallpaperTask
        // calls stopSelf.
        System.exit(0);
    }

    final void stopAutoChange(){
        AutoChangeManager.getInstance().stop();
    }
    private void startAutoChange(){
        try {
            ThreadUtil.runOnWorker(new AutoChangeTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runSwapWallpaper() {
        SwapWallpaperManager.getInstance().changeWallpaper(LauncherPaths.getContext());
    }
    private void applyWallpaper(String path) {
        ThreadUtil.runOnPool(new ApplyWallpaperTask(this, path));
    }
}
