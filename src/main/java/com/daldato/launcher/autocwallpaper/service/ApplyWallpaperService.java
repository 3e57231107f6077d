package com.daldato.launcher.autocwallpaper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.daldato.launcher.exported.WallpaperApplyThread;
import com.daldato.launcher.exported.Logger;

public class ApplyWallpaperService extends Service {
    private WallpaperApplyThread applyThread = new WallpaperApplyThread(this, null);

    @Override
    public IBinder onBind(Intent intent) {

        return  null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A Thread can be started only once, so a new one is created for
        // each run once the previous one has ended.
        if (!applyThread.isAlive()) {
            try {
                applyThread = new WallpaperApplyThread(this, null);
                applyThread.start();
            } catch (Exception e) {
                Logger.debug("Something wrong happed while change wallpaper thread started!="+e);
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }
}
