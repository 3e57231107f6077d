package com.nd.hilauncherdev.framework.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectAnimationTest {

    @Test
    public void aRandomEffectRunsOneRealEffectAndTheFadeHidesTheDrawer() {
        for (int i = 0; i < 20; i++) {
            assertNotEquals(EffectAnimation.EFFECT_RANDOM, new EffectAnimation(EffectAnimation.EFFECT_RANDOM, 0).getEffectType());
        }
        EffectAnimation hide = new EffectAnimation(EffectAnimation.EFFECT_FADE, 1);
        hide.initialize(100, 200, 100, 200);
        Transformation t = new Transformation();
        hide.getTransformation(0, t);
        hide.setStartTime(0);
        hide.setDuration(300);
        hide.getTransformation(300, t);
        assertEquals(0f, t.getAlpha(), 0.001f);
    }
}
