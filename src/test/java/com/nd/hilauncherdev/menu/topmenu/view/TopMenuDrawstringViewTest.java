package com.nd.hilauncherdev.menu.topmenu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class TopMenuDrawstringViewTest {

    @After
    public void letTheHomeScreensBackgroundWorkFinish() throws Exception {
        BackgroundWork.settle();
    }

    @Test
    public void aTapOnTheHandleOpensTheTopMenuOverTheWholeScreen() {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TopMenuDrawstringView handle = launcher.topMenuView;
        assertNotNull(handle);

        handle.mainLayout.reset();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, handle.mainLayout.getVisibility());
        assertEquals(DisplayUtils.getScreenSize()[1], handle.mainLayout.getClipHeight());
    }
}
