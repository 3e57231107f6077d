/*
 * Installs a web app off the caller's thread and, when that succeeds, adds it as a drawer item and
 * broadcasts the new item's id, web app id, container and the web app itself. Any exception is
 * printed and swallowed, so a failure leaves no trace but the stack trace.
 */
package com.nd.hilauncherdev.webapp.data;

import android.content.Intent;

import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;

class DrawerAddTask implements Runnable {
    final  WebAppManager manager;
    final  WebApp webApp;
    final  String webAppId;
    final  String title;

    DrawerAddTask(WebAppManager webAppManager, WebApp webApp, String data, String title) {
        this.manager = webAppManager;
        this.webApp = webApp;
        this.webAppId = data;
        this.title = title;

    }

    @Override
    public void run() {
        try {
            // installWebApp sends its own success or failure broadcast, so listeners hear of the
            // install even when no drawer item is created afterwards.
            boolean webAppInstallSuccess = WebAppManager.getInstance(this.manager.context).installWebApp(this.webApp);
            if (webAppInstallSuccess) {
                DrawerSpecialItem appInfo = DrawerAppRemover.addWebAppItem(this.manager.context, this.webAppId, this.title);
                if (appInfo != null) {
                    this.webApp.modifiedTime = appInfo.modifiedTime;

                    Intent intent = new Intent("com.daldato.dxhome_ADD_WEBAPP");
                    intent.putExtra("_id", appInfo.id);
                    intent.putExtra("extra_webapp_id", webAppId);
                    intent.putExtra("container", appInfo.container);
                    intent.putExtra("web_app_info", this.webApp);
                    this.manager.context.sendBroadcast(intent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
