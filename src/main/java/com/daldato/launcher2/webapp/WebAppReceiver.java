/*
 * Handles five web app broadcast actions. An install request is re-sent to this app's own package
 * as a service start with the same action and exactly one extra, which is the form
 * WebAppInstallService.onStartCommand reads. Preview, start and ad requests go to the
 * WebAppManager singleton. An install-success broadcast shows a short toast. Requests that lack
 * their required string are dropped silently.
 */
package com.daldato.launcher2.webapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.daldato.dxhome.R;

/**
 * {@link BroadcastReceiver} for web apps, for listening to external actions related
 * with web apps. 
 */
public class WebAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.daldato.webapp.INSTALL_WEBAPP")) {

            String details = intent.getStringExtra("extra_webapp_detail");
            WebApp webApp = (WebApp) intent.getParcelableExtra("extra_webapp");

            // Drop the request when there is neither non-blank detail text nor a WebApp.
            if ((details == null || details.trim().length() == 0) && (webApp == null)) {
                return;
            }

            Intent installIntent = new Intent(action);
            // Only one extra is forwarded, and the detail string takes priority, the same order
            // the service uses.
            if (details != null && details.trim().length() > 0) {
                installIntent.putExtra("extra_webapp_detail", details);
            } else {
                installIntent.putExtra("extra_webapp", webApp);
            }
            // Setting the package makes the service intent explicit; Android 5.0 and later reject
            // implicit intents passed to startService.
            installIntent.setPackage(context.getPackageName());
            context.startService(installIntent);
        } else if (action.equals("com.daldato.webapp.PREVIEW_WEBAPP")) {
            String details = intent.getStringExtra("extra_webapp_detail");
            if (details == null || details.trim().length() == 0) {
                return;
            }
            WebAppManager webAppManager = WebAppManager.getInstance(context);
            webAppManager.previewWebApp(details);
        } else if (action.equals("com.daldato.webapp.START_WEBAPP")) {
            String webappId = intent.getStringExtra("extra_webapp_id");
            if (webappId == null || webappId.trim().length() == 0) {
                return;
            }
            WebAppManager webAppManager = WebAppManager.getInstance(context);
            // Without the start-type extra the manager gets null.
            if (intent.hasExtra("extra_webapp_start_type")) {
                String startType = intent.getStringExtra("extra_webapp_start_type");
                webAppManager.startWebApp(webappId, startType);        
            } else {
                // The cast types null as String, meaning no start type.
                webAppManager.startWebApp(webappId, (String) null);
            }
        } else if (action.equals("com.daldato.webapp.START_WEBAPP_AD")) {
            String title = intent.getStringExtra("extra_webapp_ad_title");
            String url = intent.getStringExtra("extra_webapp_ad_url");
            // The ad extras are passed on unchecked, so any of them may be null.
            String details = intent.getStringExtra("extra_webapp_detail");
            WebAppManager webAppManager = WebAppManager.getInstance(context);
            webAppManager.startWebAppAd(title, url, details);
        } else if (action.equals("com.daldato.webapp.WEBAPP_INSTALL_SUCCESSED")) {
            // Only a confirmation message; no state changes here.
            Toast.makeText(context,
                    context.getResources().getString(R.string.webapp_install_successed),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
