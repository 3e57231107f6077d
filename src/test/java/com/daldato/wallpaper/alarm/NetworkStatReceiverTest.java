package com.daldato.wallpaper.alarm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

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
    public void onlineItAsksForNotifyAndPreload() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
        Shadows.shadowOf(app).clearBroadcastIntents();
        new NetworkStatReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));

        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("com.daldato.dxhome.intent.NOTIFY", sent.get(0).getAction());
        assertEquals("com.daldato.dxhome.intent.PRELOAD", sent.get(1).getAction());
        assertEquals(app.getPackageName(), sent.get(1).getPackage());
    }
}
