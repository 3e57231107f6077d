package com.nd.hilauncherdev.autowake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoWakeManagerTest {

    @Test
    public void wakesAtMostOnceADay() {
        Application app = RuntimeEnvironment.getApplication();
        // LauncherApplication's start woke once already today
        assertFalse(new AutoWakeManager().start(app));

        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals(AutoWakeManager.ACTION_AUTO_WAKE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
