package com.nd.hilauncherdev.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherReadMeHelperTest {

    @After
    public void letTheHomeScreensBackgroundWorkFinish() throws Exception {
        BackgroundWork.settle();
    }

    @Test
    public void theGuideIsLaidOverTheFirstScreenOnlyOnce() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        assertTrue(LauncherReadMeHelper.showGuideAtPageZero(launcher));
        assertEquals(0, launcher.getWorkspace().getCurrentScreen());
        assertNotNull(launcher.getReadMeView().getParent());

        assertFalse(LauncherReadMeHelper.showGuideAtPageZero(launcher));
    }
}
