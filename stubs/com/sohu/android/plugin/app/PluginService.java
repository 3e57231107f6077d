// Stand-in for the Sohu plug-in framework's plug-in service base (closed SDK): a service class inside a plug-in, run by the proxy.
package com.sohu.android.plugin.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public abstract class PluginService extends ContextWrapper {
    private ProxyService proxy;

    public PluginService() {
        super(null);
    }

    public void setProxy(ProxyService proxy) {
        this.proxy = proxy;
    }

    public ProxyService getProxy() {
        return proxy;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void onCreate() {
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return 1;
    }

    public abstract IBinder onBind(Intent intent);

    public void onRebind(Intent intent) {
    }

    public boolean onUnbind(Intent intent) {
        return false;
    }

    public void onConfigurationChanged(Configuration config) {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onTaskRemoved(Intent rootIntent) {
    }

    public void onDestroy() {
    }
}
