// Stand-in for the Sohu plug-in framework's proxy service (closed SDK): hands its life cycle to PluginServiceManager.
package com.sohu.android.plugin.app;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.sohu.android.plugin.internal.PluginServiceManager;

public class ProxyService extends Service {
    private PluginServiceManager manager;

    /** The plug-in a start intent goes to when it names none; a host's own proxy names its plug-in. */
    public String getDefaultPluginName(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = PluginServiceManager.getInstance(this);
        manager.setProxy(this);
        manager.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return manager.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return manager.onBind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        manager.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return manager.onUnbind(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        manager.onConfigurationChanged(config);
    }

    @Override
    public void onLowMemory() {
        manager.onLowMemory();
    }

    @Override
    public void onDestroy() {
        manager.onDestroy();
        super.onDestroy();
    }
}
