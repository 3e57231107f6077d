package com.nd.hilauncherdev.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.nd.hilauncherdev.kitset.config.LauncherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The network work runs once for each change from disconnected to connected. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private static long lastConnect() {
        return LauncherPrefs.getInstance().getBasePrefs().getLong("last_connect_time", 0);
    }

    @Test
    public void runsOnANewConnectionOnly() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();

        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(context, change);
        Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        receiver.onReceive(context, change);
        assertTrue(lastConnect() > 0);

        LauncherPrefs.getInstance().setLastConnectTime(0);
        receiver.onReceive(context, change);
        assertEquals(0, lastConnect());
    }
}
