// Stand-in for the Sohu plug-in framework's service delegate interface (closed SDK): the proxy service's life cycle.
package com.sohu.android.plugin.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public interface ServiceDelegate {
    void onCreate();

    void onStart(Intent intent, int startId);

    int onStartCommand(Intent intent, int flags, int startId);

    void onConfigurationChanged(Configuration config);

    void onDestroy();

    void onLowMemory();

    IBinder onBind(Intent intent);

    void onRebind(Intent intent);

    boolean onUnbind(Intent intent);

    void onTaskRemoved(Intent rootIntent);

    void onTrimMemory(int level);
}
