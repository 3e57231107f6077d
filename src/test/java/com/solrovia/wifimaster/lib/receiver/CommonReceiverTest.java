package com.solrovia.wifimaster.lib.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.solrovia.wifimaster.lib.core.EventCenter;
import com.solrovia.wifimaster.lib.core.WifiEventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonReceiverTest {

    @Test
    public void connectivityChangeWithoutWifiFiresDisconnected() {
        final List<WifiEventType> events = new ArrayList<WifiEventType>();
        EventCenter.EventListener l = new EventCenter.EventListener() {
            public void onEvent(WifiEventType type, Intent data) {
                events.add(type);
            }
        };
        EventCenter.addListener(l);
        try {
            Context context = RuntimeEnvironment.getApplication();
            new CommonReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertEquals(1, events.size());
            assertEquals(WifiEventType.WIFI_DISCONNECTED, events.get(0));
        } finally {
            EventCenter.removeListener(l);
        }
    }

    @Test
    public void installWithPathInVersionCodeIsRefused() {
        Intent intent = new Intent("com.solrovia.wifimaster.lib.intent.action.FULL_VERSION_INSTALL")
                .putExtra("full_version_code_key", "1/../../x");
        new CommonReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        assertEquals("The full edition could not be installed", ShadowToast.getTextOfLatestToast());
    }
}
