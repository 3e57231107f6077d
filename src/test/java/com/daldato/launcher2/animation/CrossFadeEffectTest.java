package com.daldato.launcher2.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Camera;
import android.view.View;
import android.widget.FrameLayout;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrossFadeEffectTest {

    @Test
    public void pagesFadeByHowFarTheyHaveScrolledEitherWay() {
        ScreenTransition fade = new CrossFadeEffect(4, 1, "pref_key_transformation_corss_fade", "");
        FrameLayout page = new FrameLayout(RuntimeEnvironment.getApplication());
        View cell = new View(page.getContext());
        Transformation t = new Transformation();

        assertTrue(fade.applyTransform(page, cell, t, new Camera(), -0.25f, 0, 0, true));
        assertEquals(0.75f, t.getAlpha(), 0.0001f);
        assertEquals(Transformation.TYPE_ALPHA, t.getTransformationType());
        assertFalse(fade.applyInnerTransform(page, cell, t, new Camera(), 0.5f, 0, 0, true));
        assertFalse(fade.isCube());
    }
}
