package com.nd.hilauncherdev.safecenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.baidu.dynamicloader.PluginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafeCenterActivityTest {

    @Test
    public void theSafeCentrePluginIsDownloadedPreparedAndOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PluginServer server = new PluginServer(app);
        try {
            Robolectric.buildActivity(SafeCenterActivity.class).setup();
            Intent started = null;
            for (int i = 0; i < 250 && started == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                started = shadowOf(app).getNextStartedActivity();
            }
            assertEquals("com.nd.hilauncherdev.myphone.safecenter.SafeCenterMainActivity", started.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
