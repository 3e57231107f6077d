package com.baidu.dx.personalize.theme.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.storage.ThemeDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OnlineThemeOperateAssitTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
        ReflectionHelpers.setStaticField(ThemeDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeConfig.class, "instance", null);
        ThemeRepository.init(app);
    }

    @Test
    public void deletingTheThemeInUseFallsBackToTheDefault() {
        ThemeRepository.addTheme("red", "Red", "red/");
        ThemeManager.getInstance().applyTheme(app, "red", true, true, true, false, false);

        Intent delete = new Intent("com.daldato.dxhome.request.theme.delete");
        delete.putExtra("themeid", "red");
        new OnlineThemeOperateAssit().onReceive(app, delete);

        assertNull(ThemeRepository.findThemeById("red"));
        assertEquals("0", ThemeConfig.getInstance(app).getCurrentThemeId());
    }

    @Test
    public void aThemeAskedForByNameIsAppliedById() {
        ThemeRepository.addTheme("night", "Night", "night/");

        Intent apply = new Intent("com.daldato.dxhome.request.theme.apply");
        apply.putExtra("themeid", "-1");
        apply.putExtra("themeName", "Night");
        new OnlineThemeOperateAssit().onReceive(app, apply);

        assertEquals("night", ThemeConfig.getInstance(app).getCurrentThemeId());
    }
}
