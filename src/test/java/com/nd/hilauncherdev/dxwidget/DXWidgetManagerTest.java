package com.nd.hilauncherdev.dxwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DXWidgetManagerTest {

    @Before
    public void setUp() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void idsAreNewEachTimeAndAnUnknownProviderIsNotBound() {
        DXWidgetManager manager = DXWidgetManager.getInstance();
        int first = manager.allocateAppWidgetId();
        assertNotEquals(first, manager.allocateAppWidgetId());

        assertFalse(manager.bindAppWidgetId(first, "com.example/.NoSuchWidget"));
        assertNull(manager.getAppWidgetInfo(first));
        assertEquals(0, manager.getWidgetVersion(first));
    }
}
