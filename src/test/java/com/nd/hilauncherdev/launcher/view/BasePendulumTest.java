package com.nd.hilauncherdev.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BasePendulumTest {

    static class TwoPictures extends BasePendulum {
        int turns;

        TwoPictures(Context context) {
            super(context);
            init(context);
        }

        public void initCampaigns() {
            currentName = "default_identifier1";
            nextName = "campaign_abc";
        }

        public void loadCampaigns() {
        }

        public void rotateCampaigns() {
            String shown = currentName;
            currentName = nextName;
            nextName = shown;
            rotating = false;
            turns++;
        }
    }

    @Test
    public void swingDiesOutAndTurnOverShowsTheNextPicture() {
        // an animation another test left running would share this thread's frames
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        TwoPictures p = new TwoPictures(RuntimeEnvironment.getApplication());
        p.layout(0, 0, 200, 300);
        p.setHandleParams(80, 10);
        p.setHandleHeight(60);

        p.swing(1000);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(p.offset != 0);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(0f, p.offset, 0f);
        // the handle hangs centred at the bottom of the string
        assertTrue(p.isTouchInHandle(100, 260));
        assertFalse(p.isTouchInHandle(10, 260));

        p.restart();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, p.turns);
        assertEquals("campaign_abc", p.getCampaignKey());

        p.stopAnimation();
        p.restart();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, p.turns);
    }
}
