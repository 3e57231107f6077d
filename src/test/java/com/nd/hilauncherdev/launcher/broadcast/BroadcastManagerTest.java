package com.nd.hilauncherdev.launcher.broadcast;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.hilauncherdev.datamodel.LauncherGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastManagerTest {

    @Test
    public void callbackHearsMatchingBroadcastsUntilUnregistered() {
        Context app = RuntimeEnvironment.getApplication();
        LauncherGlobals.initialize(app);
        final List<String> heard = new ArrayList<String>();
        BroadcastManager.ReceiverCallback callback = new BroadcastManager.ReceiverCallback() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        BroadcastManager.getDefault().register(callback, new IntentFilter("com.nd.android.pandahome.drawerbackground_edit"));

        app.sendBroadcast(new Intent("com.nd.android.pandahome.drawerbackground_edit"));
        app.sendBroadcast(new Intent("other"));
        ShadowLooper.idleMainLooper();
        BroadcastManager.getDefault().unregister(callback);
        app.sendBroadcast(new Intent("com.nd.android.pandahome.drawerbackground_edit"));
        ShadowLooper.idleMainLooper();

        assertEquals(1, heard.size());
    }
}
