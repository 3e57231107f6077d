/*
 * Runs as a started service that takes the install action and builds a WebApp from the intent, by
 * parsing the detail string extra or, when that is blank, by reading the parcelable extra. It
 * hands the result to a new WebAppInstallTask that is started right away. onCreate caches the
 * manager and loader singletons and a Handler. A pending counter guarded by the service's own
 * monitor can be changed and read from any thread. Binding is refused.
 */
package com.daldato.launcher2.webapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 网页应用安装服务，负责后台安装网页应用
 */
public class WebAppInstallService extends Service {

    WebAppManager webAppManager;

    WebAppLoader webAppLoader;

    Handler handler;

    private int pending = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Only started-service use is supported; any bindService call gets this exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        webAppManager = WebAppManager.getInstance(context);
        webAppLoader = WebAppLoader.getInstance(context);
        // Service.onCreate runs on the main thread, so this Handler posts to the main looper.
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // No intent means no request, so only the default start result is returned.
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();
        if (action == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (action.equals("com.daldato.webapp.INSTALL_WEBAPP")) {
            // 从外部触发的应用安装流程
            String details = intent.getStringExtra("extra_webapp_detail");
            // The detail string wins over the parcelable, and whitespace-only text counts as
            // absent: a value of "  " goes to the parcelable branch.
            if (details != null && details.trim().length() > 0) {
                WebApp webApp = WebAppParser.parse(details);
                // If parsing fails the request is dropped; the parcelable extra is not tried as a
                // fallback.
                if (webApp != null) {
                    WebAppInstallTask task = new WebAppInstallTask(this, webApp);
                    task.start();
                }
            } else {
                WebApp webApp = (WebApp) intent.getParcelableExtra("extra_webapp");
                if (webApp != null) {
                    WebAppInstallTask task = new WebAppInstallTask(this, webApp);
                    task.start();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    final void incrementPending() {
        // Locking on the service instance keeps increments, decrements and reads from different
        // threads from interleaving.
        synchronized (this) {
            pending++;
        }
    }

    final void decrementPending() {
        synchronized (this) {
            pending--;
        }
    }

    final int getPending() {
        synchronized (this) {
            return pending;
        }
    }

}
