/*
 * Handles downloads requested from the campaign browser's web view. On Wi-Fi it hands the URL
 * straight to a download service; otherwise it first asks the user to confirm in a dialog whose
 * positive button does the same. startDownloadService builds an intent for a service whose action
 * is named after the host package, shows a progress toast, starts the service and then calls the
 * owning activity's startPendingIntent.
 */
package com.nd.hilauncherdev.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.tencent.smtt.sdk.DownloadListener;

class CampaignDownloadListener implements DownloadListener {

    /**
     * The owning activity supplies the context for the Wi-Fi check, the dialog, string lookups and
     * starting the service.
     */
    final CampaignBrowserActivity browserActivity;

    CampaignDownloadListener(CampaignBrowserActivity activity) {
        browserActivity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (BuildUtils.isWifiConnected(browserActivity)) {
            startDownloadService(url);
        } else {
            // Off Wi-Fi the download starts only if the user accepts the dialog.
            DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startDownloadService(url);
                }
            };

            // Declining does nothing, so the download request is dropped.
            DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            DialogHelper.createConfirmDialog(browserActivity, browserActivity.getString(R.string.download_delete_title),
                    browserActivity.getString(R.string.download_not_wifi_alert), positiveClickListener, negativeClickListener).show();
        }
    }

    final void startDownloadService(String url) {
        // The identification and the title each read the clock separately, so their timestamps can
        // differ; the identification also serves as the saved file name, for example download_
        // followed by the current millis.
        String identification = "download_" + System.currentTimeMillis();
        String title = "app_" + System.currentTimeMillis();
        // The service is addressed by action string only: the host package name plus
        // .FORWARD_SERVICE.
        Intent serviceIntent = new Intent(browserActivity.getPackageName() + ".FORWARD_SERVICE");
        serviceIntent.putExtra("identification", identification);
        serviceIntent.putExtra("fileType", 0);
        serviceIntent.putExtra("downloadUrl", url);
        serviceIntent.putExtra("title", title);
        serviceIntent.putExtra("savedDir", LauncherPaths.DOWNLOAD_DIR);
        serviceIntent.putExtra("savedName", identification);
        serviceIntent.putExtra("iconPath", "");
        serviceIntent.putExtra("totalSize", "");
        Toast.makeText(browserActivity.getApplicationContext(),
                com.daldato.dxhome.R.string.theme_shop_v2_theme_detail_downprocessing_txt, Toast.LENGTH_LONG).show();
        browserActivity.startService(serviceIntent);
        browserActivity.startPendingIntent();
    }
}
