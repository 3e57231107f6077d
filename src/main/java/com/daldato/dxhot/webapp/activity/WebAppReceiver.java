/*
 * Routes incoming broadcasts by action string to the shared WebAppManager obtained from the
 * context. The branches install a web app, preview one, start one by id with an optional start
 * type, start an ad, delete one by id, or show a toast confirming a successful install. Each
 * branch reads only its own extras. The install, preview and start branches do nothing when their
 * key string extra is null or blank.
 */
package com.daldato.dxhot.webapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.daldato.launcher2.webapp.WebApp;
import com.daldato.dxhome.R;
import com.daldato.launcher2.webapp.WebAppManager;
import com.daldato.launcher2.webapp.WebAppParser;

public class WebAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.daldato.webapp.INSTALL_WEBAPP")) {
            String webAppDetail = intent.getStringExtra("extra_webapp_detail");
            WebApp webApp = intent.getParcelableExtra("extra_webapp");

            WebAppManager manager = WebAppManager.getInstance(context);
            // A non-blank detail string takes priority, and the parcelled WebApp read above is
            // then ignored. A string of only spaces counts as absent because it is trimmed first.
            if (webAppDetail != null && webAppDetail.trim().length() > 0) {
                WebApp parsedWebApp = WebAppParser.parse(webAppDetail);
                manager.install(parsedWebApp);

            } else {
                if (webApp != null) {
                    manager.install(webApp);
                }
            }
        } else if (action.equals("com.daldato.webapp.PREVIEW_WEBAPP")) {
            String webAppDetail = intent.getStringExtra("extra_webapp_detail");
            if (webAppDetail == null || webAppDetail.trim().length() == 0) {
                return;
            }

            WebAppManager manager = WebAppManager.getInstance(context);
            manager.previewWebApp(webAppDetail);
        } else if (action.equals("com.daldato.webapp.START_WEBAPP")) {
            String appId = intent.getStringExtra("extra_webapp_id");
            if (appId == null || appId.trim().length() == 0) {
                return;
            }

            WebAppManager manager = WebAppManager.getInstance(context);
            // getStringExtra also returns null for a missing key, so both calls pass the same
            // value; the hasExtra check only picks which line runs.
            if (intent.hasExtra("extra_webapp_start_type")) {
                manager.startWebApp(appId, intent.getStringExtra("extra_webapp_start_type"));
            } else {
                manager.startWebApp(appId, null);
            }
        } else if (action.equals("com.daldato.webapp.START_WEBAPP_AD")) {
            String adTitle = intent.getStringExtra("extra_webapp_ad_title");
            String adUrl = intent.getStringExtra("extra_webapp_ad_url");
            // The ad id comes from the same "extra_webapp_detail" key that install and preview use
            // for the detail string. None of the three ad values is checked for null before being
            // passed on.
            String adId = intent.getStringExtra("extra_webapp_detail");

            WebAppManager manager = WebAppManager.getInstance(context);
            manager.startWebAppAd(adTitle, adUrl, adId);
        } else if (action.equals("com.daldato.webapp.WEBAPP_INSTALL_SUCCESSED")) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.webapp_install_successed),
                    Toast.LENGTH_SHORT).show();
        }else if (action.equals("com.daldato.launcher.action.DELETE_WEBAPP")) {
            String webAppId = intent.getStringExtra("extra_webapp_id");

            // Unlike the start branch, this one passes on an id that is blank but non-null.
            if (webAppId != null) {
                WebAppManager.getInstance(context).deleteWebApp(webAppId);
            }
        }
    }
}
