/*
 * Relays download broadcasts to a service. Each broadcast that carries a download source is copied
 * into a new intent with the same action and all download extras, then started with startService,
 * so whichever service answers that action receives it.
 */
package com.daldato.launcher.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldato.launcher.exported.DebugConfig;

public class HomeDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String source = intent.getStringExtra("extra_download_source");
        int type = intent.getIntExtra("extra_download_type", -1);

        // Broadcasts without a source extra are dropped. A source equal to this app's own package
        // name is relabelled dxhot before forwarding.
        if (source != null) {
            if (source.equals("com.daldato.dxhome")) {
                source = "dxhot";
            }

            // Forward the download event to the service handling this action.
            Intent proxy = new Intent(action);

            String downloadPath = intent.getStringExtra("extra_download_path");
            // Missing id, status or type extras are forwarded as -1, and missing string extras are
            // forwarded as null.
            long downloadId = intent.getLongExtra("extra_download_id", -1);
            int downloadStatus = intent.getIntExtra("extra_download_status", -1);
            String refer = intent.getStringExtra("extra_download_refer");
            String downloadURL = intent.getStringExtra("extra_download_url");
            if(DebugConfig.DEBUG) Log.d("DLM", "source: " + source +
                                             ", action: " + action +
                                             ", type: " + type +
                                             ", downloadId: " + downloadId +
                                             ", downloadPath: " + downloadPath +
                                             ", downloadURL: " + downloadURL);
            proxy.putExtra("extra_download_id", downloadId);
            proxy.putExtra("extra_download_status", downloadStatus);
            proxy.putExtra("extra_download_path", downloadPath);
            proxy.putExtra("extra_download_source", source);
            proxy.putExtra("extra_download_type", type);
            proxy.putExtra("extra_download_refer", refer);
            proxy.putExtra("extra_download_url", downloadURL);
            context.startService(proxy);
        }
    }
}
