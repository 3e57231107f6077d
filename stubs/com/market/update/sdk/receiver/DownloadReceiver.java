// Stand-in for the market update SDK's download receiver (closed SDK): tells the handler when the system download finishes.
package com.market.update.sdk.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.AppConfig;

public class DownloadReceiver extends BroadcastReceiver {
    /** MarketUpdateManager's message for a finished download. */
    public static final int MSG_DOWNLOAD_COMPLETE = 10002;

    private Handler handler;

    public void register(Handler handler) {
        this.handler = handler;
        AppConfig.getInstance().getContext().registerReceiver(this,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void unregister() {
        if (handler != null) {
            handler = null;
            AppConfig.getInstance().getContext().unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_DOWNLOAD_COMPLETE);
        }
    }
}
