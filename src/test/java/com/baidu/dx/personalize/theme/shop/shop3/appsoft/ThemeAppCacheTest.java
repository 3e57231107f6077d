package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.dx.personalize.theme.app.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeAppCacheTest {

    private static AppInfo app(String desc) {
        AppInfo app = new AppInfo();
        app.setId("com.example.widget12");
        app.setPackageName("com.example.widget");
        app.setDescription(desc);
        return app;
    }

    @Test
    public void addApp_storesOnlyChangedApps() {
        ThemeAppCache cache = ThemeAppCache.getInstance();
        cache.addApp(app("clock"));

        assertTrue(cache.isUnchanged(app("clock")));
        assertFalse(cache.addApp(app("clock")));
        assertTrue(cache.addApp(app("clock and weather")));
    }
}
