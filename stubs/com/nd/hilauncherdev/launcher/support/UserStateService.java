// Stand-in for the maker's user state statistics service (reports to its servers): reports nothing.
package com.nd.hilauncherdev.launcher.support;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UserStateService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
