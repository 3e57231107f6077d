package com.daldato.launcher2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeStateTest {

    @Before
    public void setUp() {
        Launcher.appContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Launcher.appContext = null;
    }

    @Test
    public void animationsAreOffWhenTheSystemAnimatorScaleIsZero() {
        Settings.Global.putFloat(Launcher.appContext.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        assertFalse(ThemeState.isAnimationDisabled());
        Settings.Global.putFloat(Launcher.appContext.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        assertTrue(ThemeState.isAnimationDisabled());
    }
}
