/*
 * Reacts to connectivity broadcasts: once a network is connected, it flushes usage statistics if
 * at least one whole day has passed since the last mark, then asks the virtual cell, market port,
 * icon cache and update notifier managers to refresh.
 */
package com.daldato.launcher2.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.folder.update.UpdateNotifier;
import com.daldato.launcher2.market.MarketPortManager;
import com.daldato.launcher2.virtualcell.VirtualCellManager;

public class NetworkStatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        // Other actions, missing network info and a network that is not connected are all ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null && info.isConnected()) {
                long time = Launcher.getLastStatTime(context);
                // Whole days since the last mark, rounded down: 36 hours give 1 and 20 hours give
                // 0; the day count goes to flush, and the date is marked again only then.
                long interval = (System.currentTimeMillis() - time) / 86400000;
                if (interval >= 1) {
                    StatManager.flush(context, (int) interval);
                    Launcher.markStatDate(context);
                }

                VirtualCellManager.getInstance(context).refreshIfStale();
                MarketPortManager.getInstance(context).refreshIfStale();
                IconCache.getInstance(context).updateCacheDir();
                UpdateNotifier.getInstance(context).refresh();
            }
        }

    }
}
