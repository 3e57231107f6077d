package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.support.LifecycleDispatcher;
import com.nd.hilauncherdev.push.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Once the home screen is up, the components AppComponentRegistrar registers start their work. */
@RunWith(RobolectricTestRunner.class)
public class AppComponentRegistrarTest {

    @After
    public void letTheHomeScreensBackgroundWorkFinish() throws Exception {
        BackgroundWork.settle();
    }

    @Test
    public void registeredComponentsStartWithTheLauncher() throws Exception {
        // the dispatcher is process-wide: an earlier test's launcher may have started it
        Field started = LifecycleDispatcher.class.getDeclaredField("startedContext");
        started.setAccessible(true);
        started.set(LifecycleDispatcher.getInstance(), null);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN))
                .create().start().postCreate(null).resume();
        Launcher launcher = controller.get();
        // the registrar runs 50 ms after the start
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(PushManager.getInstance().getContext());
        assertTrue(launcher.getSharedPreferences("uninstall_web_data", Context.MODE_PRIVATE)
                .getLong("record_time", 0) > 0);
        controller.pause().stop().destroy();
    }
}
