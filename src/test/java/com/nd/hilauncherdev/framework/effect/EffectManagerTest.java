package com.nd.hilauncherdev.framework.effect;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectManagerTest {

    @After
    public void tearDown() {
        EffectManager.apply(0);
    }

    @Test
    public void aScreenHalfwayOutIsDrawnForTheChosenEffectAndPlainAgainAfterwards() {
        View page = new View(RuntimeEnvironment.getApplication());

        EffectManager.apply(5);
        EffectManager.transformPage(page, -0.5f);
        assertEquals(0.5f, page.getAlpha(), 0.001f);

        EffectManager.apply(3);
        EffectManager.transformPage(page, -0.5f);
        assertEquals(1f, page.getAlpha(), 0.001f);
        assertEquals(22.5f, page.getRotationY(), 0.001f);
    }
}
