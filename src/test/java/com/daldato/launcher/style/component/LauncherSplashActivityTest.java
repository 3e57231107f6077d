package com.daldato.launcher.style.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LauncherSplashActivityTest {

    @Test
    public void theSplashOpensTheLauncherAndCloses() throws InterruptedException {
        LauncherSplashActivity activity = Robolectric.buildActivity(LauncherSplashActivity.class).setup().get();
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(100);
            started = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertEquals("com.daldato.launcher.style.component.LauncherActivity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
