package com.baidu.dx.personalize.theme.localtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeApplier;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.storage.ThemeDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocalThemeSeriesDetailActivityTest {

    @Test
    public void theSeriesGoesOnceItsLastThemeIsRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
        ReflectionHelpers.setStaticField(ThemeDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeConfig.class, "instance", null);
        ThemeRepository.init(app);
        ThemeRepository.addTheme("mon", "Monday", "mon/");
        ThemeRepository.addTheme("tue", "Tuesday", "tue/");
        ThemeDatabase db = ThemeDatabase.getInstance(app);
        db.execSQL("insert into Theme (ID, NAME, type, ID_FLAG) values ('series#week', 'Week', 3, 'mon|tue')");
        db.execSQL("update Theme set ID_FLAG='series#week' where ID in ('mon', 'tue')");

        Intent intent = new Intent().putExtra("seriesId", "series#week");
        LocalThemeSeriesDetailActivity activity = Robolectric.buildActivity(LocalThemeSeriesDetailActivity.class, intent).setup().get();
        assertEquals(2, activity.viewPage.getChildCount());
        assertEquals("Week · day 1", activity.markText.getText().toString());

        ThemeManager.getInstance().removeTheme(app, "mon");
        ThemeManager.getInstance().removeTheme(app, "tue");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(0, activity.viewPage.getChildCount());
        assertTrue(activity.isFinishing());
        assertNull(ThemeRepository.findThemeById("series#week"));
    }

    @After
    public void forgetTheShopsContext() {
        ReflectionHelpers.setStaticField(ThemeApplier.class, "instance", null);
    }
}
