package com.daldato.launcher2.webapp;

import android.content.Intent;

/**
 * Installs one web app off the main thread: fetches its icon, keeps it, announces the install, and
 * stops the service when no other install is pending.
 */
class WebAppInstallTask extends Thread {
    final WebAppInstallService service;
    final WebApp webApp;

    WebAppInstallTask(WebAppInstallService service, WebApp webApp) {
        this.service = service;
        this.webApp = webApp;
        service.incrementPending();
    }

    @Override
    public void run() {
        try {
            service.webAppLoader.loadIcon(webApp);
            service.webAppManager.install(webApp);
            Intent done = new Intent("com.daldato.webapp.WEBAPP_INSTALL_SUCCESSED");
            done.setPackage(service.getPackageName());
            service.sendBroadcast(done);
        } finally {
            service.decrementPending();
            service.handler.post(new Runnable() {
                public void run() {
                    if (service.getPending() == 0) {
                        service.stopSelf();
                    }
                }
            });
        }
    }
}
