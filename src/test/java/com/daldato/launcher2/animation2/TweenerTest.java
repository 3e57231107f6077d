package com.daldato.launcher2.animation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TweenerTest {

    @Test
    public void runsFromZeroToOneWithinItsDurationAndReportsBothEnds() {
        final List<Float> fractions = new ArrayList<Float>();
        final List<String> events = new ArrayList<String>();
        Tweener tweener = new Tweener(false, 150, new TweenCallback() {
            public void onTweenUpdate(float fraction, float velocity) {
                fractions.add(fraction);
            }

            public void onTweenStarted() {
                events.add("started");
            }

            public void onTweenFinished() {
                events.add("finished");
            }
        });

        tweener.start(true);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals("[started, finished]", events.toString());
        assertTrue(fractions.size() > 2);
        assertTrue(fractions.get(1) > fractions.get(0));
        assertEquals(1f, fractions.get(fractions.size() - 1), 0f);
    }
}
