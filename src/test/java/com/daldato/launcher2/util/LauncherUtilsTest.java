package com.daldato.launcher2.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LauncherUtilsTest {

    @Test
    public void aSlowScrollTakesOneMillisecondPerPixelUpTo600() {
        assertEquals(300, LauncherUtils.computeScrollDuration(-300, 0));
        assertEquals(600, LauncherUtils.computeScrollDuration(2000, 0));
    }

    @Test
    public void aFlingIsAsShortAsItsVelocityAllowsButAtLeast100() {
        // 480 px at 2400 px/s takes 200 ms; at 48000 px/s it would take 10, raised to 100.
        assertEquals(200, LauncherUtils.computeScrollDuration(480, -2400));
        assertEquals(100, LauncherUtils.computeScrollDuration(480, 48000));
    }
}
