package com.nd.hilauncherdev.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started on ROMs that keep their own home screen (LauncherUtil.checkDefaultHome) when this
 * launcher is not the default: it brings the launcher back to the front once, then stops.
 */
public class CallHomeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent home = new Intent(this, Launcher.class);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(home);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
