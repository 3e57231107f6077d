package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.nd.hilauncherdev.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Once the home screen is up, the components AppComponentRegistrar registers start their work. */
@RunWith(RobolectricTestRunner.class)
public class AppComponentRegistrarTest {

    @Test
    public void registeredComponentsStartWithTheLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN))
                .create().start().postCreate(null).resume().get();
        for (int i = 0; i < 10 && PushManager.getInstance().getContext() == null; i++) {
            SystemClock.sleep(60);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(PushManager.getInstance().getContext());
        assertTrue(launcher.getSharedPreferences("uninstall_web_data", Context.MODE_PRIVATE)
                .getLong("record_time", 0) > 0);
    }
}
