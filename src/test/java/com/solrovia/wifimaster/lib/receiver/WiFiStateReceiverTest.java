package com.solrovia.wifimaster.lib.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.wifi.WifiManager;

import com.solrovia.wifimaster.lib.core.EventCenter;
import com.solrovia.wifimaster.lib.core.WifiEventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WiFiStateReceiverTest {

    @Test
    public void aWifiStateChangeIsPassedOnWithItsState() {
        final List<Intent> data = new ArrayList<Intent>();
        EventCenter.EventListener l = new EventCenter.EventListener() {
            public void onEvent(WifiEventType type, Intent intent) {
                if (type == WifiEventType.WIFI_STATE_CHANGED) {
                    data.add(intent);
                }
            }
        };
        EventCenter.addListener(l);
        try {
            new WiFiStateReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
            assertEquals(1, data.size());
            assertEquals(WifiManager.WIFI_STATE_ENABLED, data.get(0).getIntExtra("WIFI_STATE_CHANGED", -1));
        } finally {
            EventCenter.removeListener(l);
        }
    }
}
