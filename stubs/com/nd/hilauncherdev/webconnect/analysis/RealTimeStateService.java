// Stand-in for the maker's real-time usage statistics service (reports to its servers): reports nothing.
package com.nd.hilauncherdev.webconnect.analysis;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RealTimeStateService extends Service {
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
