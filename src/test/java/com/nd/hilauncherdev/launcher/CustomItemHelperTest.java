package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CustomItemHelperTest {

    @Test
    public void aCustomItemsSpanComesFromTheEndOfItsName() {
        assertArrayEquals(new int[]{4, 2}, CustomItemHelper.getSpan(null, "weather_widget_panda_4x2"));
        assertArrayEquals(new int[]{0, 0}, CustomItemHelper.getSpan(null, "widget_switch_view"));
    }
}
