package com.daldato.dxhot.alarm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatReceiverTest {

    @Test
    public void offlineItOnlyAsksForNotify() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Shadows.shadowOf(app).clearBroadcastIntents();
        new NetworkStatReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));

        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.daldato.dxhome.intent.NOTIFY", sent.get(0).getAction());
    }
}
