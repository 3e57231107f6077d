package com.nd.hilauncherdev.drawer.data.widget;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerWidgetLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LauncherInitializer.init(context, null);
    }

    private void provide(String pkg, String cls, String label, int preview) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, cls);
        info.label = label;
        info.previewImage = preview;
        Shadows.shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(info);
    }

    @Test
    public void onlyTheLauncherOwnWidgetsAreOfferedWithPreviewOnlyThoseThatHaveOne() {
        provide(context.getPackageName(), "a.Clock", "Clock", 0);
        provide(context.getPackageName(), "a.Weather", "Weather", 17);
        provide("com.example", "b.Notes", "Notes", 5);

        List all = DrawerWidgetLoader.getInstance().loadWidgets(false);
        assertEquals(2, all.size());
        DrawerWidgetInfo first = (DrawerWidgetInfo) all.get(0);
        assertEquals(DrawerWidgetInfo.TYPE_SYSTEM, first.getItemType());

        List withPreview = DrawerWidgetLoader.getInstance().loadWidgets(true);
        assertEquals(1, withPreview.size());
        assertEquals("Weather", ((DrawerWidgetInfo) withPreview.get(0)).getTitle());
        assertEquals(17, ((DrawerWidgetInfo) withPreview.get(0)).getPreviewResId());
    }

    @Test
    public void entriesSortByTitleUntitledLast() {
        DrawerWidgetInfo b = new DrawerWidgetInfo();
        b.setTitle("b");
        DrawerWidgetInfo a = new DrawerWidgetInfo();
        a.setTitle("a");
        DrawerWidgetInfo none = new DrawerWidgetInfo();
        List list = new java.util.ArrayList(java.util.Arrays.asList(none, b, a));
        java.util.Collections.sort(list, DrawerWidgetLoader.WIDGET_COMPARATOR);
        assertEquals(java.util.Arrays.asList(a, b, none), list);
    }
}
