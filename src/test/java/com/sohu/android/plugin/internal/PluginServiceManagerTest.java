package com.sohu.android.plugin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PluginServiceManagerTest {

    @Test
    public void bindingAServiceThePluginRuntimeCannotLoadNeverConnects() throws Exception {
        PluginServiceManager manager = PluginServiceManager.getInstance(RuntimeEnvironment.getApplication());
        PluginRemote remote = PluginRemoteStub.asInterface(manager.onBind(new Intent()));
        final IBinder[] connected = {null};
        Intent intent = new Intent().setComponent(new ComponentName("com.sohu.newsplugin", "com.sohu.newsplugin.NewsService"));

        remote.bind(intent, new BinderCallbackStub() {
            public void onConnected(ComponentName name, IBinder binder) {
                connected[0] = binder;
            }
        });
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);

        assertNull(connected[0]);
        assertEquals(0, manager.components.size());
    }

    @Test
    public void aBindWhoseServiceCannotBeCreatedIsAnsweredWithNoBinder() throws Exception {
        PluginRemote remote = PluginRemoteStub.asInterface(
                PluginServiceManager.getInstance(RuntimeEnvironment.getApplication()).onBind(new Intent()));
        final boolean[] told = {false};

        remote.bind(new Intent().setComponent(new ComponentName("com.sohu.newsplugin", "com.sohu.newsplugin.NewsService")),
                new BinderCallbackStub() {
                    public void onConnected(ComponentName name, IBinder binder) {
                        told[0] = binder == null;
                    }
                });

        assertTrue(told[0]);
    }

    @Test
    public void aStartNobodyAnswersKeepsTheStickyDefault() {
        PluginServiceManager manager = PluginServiceManager.getInstance(RuntimeEnvironment.getApplication());

        int result = manager.onStartCommand(new Intent().putExtra("pluginName", "com.sohu.newsplugin"), 0, 1);

        assertEquals(1, result);
        assertEquals(0, manager.components.size());
    }
}
