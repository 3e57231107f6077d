package com.daldato.launcher.style.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daldato.launcher.exported.BackKeyConfig;
import com.daldato.launcher.exported.ObjectRegistry;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @org.junit.Before
    public void setUp() {
        // what the version's LauncherApplication does in the main process
        com.daldato.launcher.exported.LauncherDatabase.createInstance();
    }

    @After
    public void tearDown() throws Exception {
        BackgroundWork.settle();
        BackKeyConfig.enabled = false;
    }

    @Test
    public void firstStartShowsTheGuideAndTheRootViewIsRegistered() {
        ActivityController<LauncherActivity> ac = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity activity = ac.get();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("extra_first_start", false));
        assertSame(activity.dragLayer, ObjectRegistry.getInstance().get("objectIDs.launcher_root_view"));
        assertSame(activity.controller, activity.dragLayer.getLauncherController());
        ac.pause().stop().destroy();
        assertEquals(null, ObjectRegistry.getInstance().get("objectIDs.launcher_root_view"));
    }

    @Test
    public void theFourthUnhandledBackPressClosesTheScreen() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        BackKeyConfig.enabled = true;
        for (int i = 0; i < 3; i++) {
            activity.onBackPressed();
        }
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
