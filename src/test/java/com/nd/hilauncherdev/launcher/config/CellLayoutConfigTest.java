package com.nd.hilauncherdev.launcher.config;

import static org.junit.Assert.assertArrayEquals;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.launcher.support.BaseCellFinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CellLayoutConfigTest {

    @Before
    public void setUp() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void widgetTakesTheCellsOfItsMinimumSizeAndAtMostTheGrid() {
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.minWidth = (int) (110 * density);   // 70 x 2 - 30
        info.minHeight = (int) (40 * density);   // 70 x 1 - 30
        assertArrayEquals(new int[] {2, 1}, CellLayoutConfig.getWidgetSpanXY(context, info));

        info.minWidth = (int) (2000 * density);
        assertArrayEquals(new int[] {BaseCellFinder.getColumnCount(), 1}, CellLayoutConfig.getWidgetSpanXY(context, info));
    }
}
