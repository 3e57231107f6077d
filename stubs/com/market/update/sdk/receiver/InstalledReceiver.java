// Stand-in for the market update SDK's install receiver (closed SDK): tells the handler when the market app is installed.
package com.market.update.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.AppConfig;

public class InstalledReceiver extends BroadcastReceiver {
    /** MarketUpdateManager's message for an installed market. */
    public static final int MSG_INSTALL_COMPLETE = 10003;
    private static final String MARKET_PACKAGE = "com.hiapk.marketpho";

    private Handler handler;

    public void register(Handler handler) {
        this.handler = handler;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        AppConfig.getInstance().getContext().registerReceiver(this, filter);
    }

    public void unregister() {
        if (handler != null) {
            handler = null;
            AppConfig.getInstance().getContext().unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handler != null && intent.getData() != null
                && MARKET_PACKAGE.equals(intent.getData().getSchemeSpecificPart())) {
            handler.sendEmptyMessage(MSG_INSTALL_COMPLETE);
        }
    }
}
