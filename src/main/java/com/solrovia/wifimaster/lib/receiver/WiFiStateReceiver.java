/*
 * Converts Wi-Fi broadcasts into EventCenter events. Adapter state changes are forwarded with the
 * state in an Intent extra named "WIFI_STATE_CHANGED". Network state changes are reduced to
 * connected or disconnected using the active network. Supplicant authentication errors are wrapped
 * in AuthErrorInfo together with the current connected item. ActivityInitializer runs first for
 * each broadcast.
 */
package com.solrovia.wifimaster.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.solrovia.wifimaster.lib.ActivityInitializer;
import com.solrovia.wifimaster.lib.core.EventCenter;
import com.solrovia.wifimaster.lib.core.WifiEventType;
import com.solrovia.wifimaster.lib.core.data.AuthErrorInfo;
import com.solrovia.wifimaster.lib.util.wifi.ConnectManager;

public class WiFiStateReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityInitializer.init(context);
        String action = intent.getAction();
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // wifi 状态改变
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_DISABLED);
            // A missing state extra defaults to WIFI_STATE_DISABLED, so listeners then read the
            // adapter as disabled.
            Intent wifiIntent = new Intent();
            wifiIntent.putExtra("WIFI_STATE_CHANGED", wifiState);
            EventCenter.fireEvent(WifiEventType.WIFI_STATE_CHANGED, wifiIntent);
        } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            // wifi 网络状态改变，包括wifi是否可用，wifi连接是否正常
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checks the active network instead of the broadcast's own extras, the same test
            // CommonReceiver uses, so an active network that is not Wi-Fi reports disconnected.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (networkInfo.isConnected()) {
                    // 已经连接上wifi网络
                    EventCenter.fireEvent(WifiEventType.WIFI_CONNECTED);
                } else {
                    EventCenter.fireEvent(WifiEventType.WIFI_DISCONNECTED);
                }
            } else {
                EventCenter.fireEvent(WifiEventType.WIFI_DISCONNECTED);
            }
        } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            // 连接状态改变
            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                AuthErrorInfo item = new AuthErrorInfo();
                // Holds whatever ConnectManager reports as connected at the moment of the
                // broadcast.
                item.connectItem = ConnectManager.getInstance(context).getConnectedItem();
                Intent connectIntent = new Intent();
                connectIntent.putExtra("SUPPLICANT_STATE_CHANGED", item);
                EventCenter.fireEvent(WifiEventType.AUTHENTICATING_ERROR, connectIntent);
            }
        }
    }
}
