package com.baidu.dx.personalize.theme.localmanage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.storage.ThemeDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {

    @Test
    public void theThemeInUseComesRightAfterTheDefaultAndIsShownFirst() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        ReflectionHelpers.setStaticField(ThemeDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeConfig.class, "instance", null);
        ThemeRepository.init(RuntimeEnvironment.getApplication());
        ThemeRepository.addTheme("sand", "Sand", "sand/");
        ThemeRepository.addTheme("snow", "Snow", "snow/");
        ThemeConfig.getInstance(RuntimeEnvironment.getApplication()).setCurrentThemeId("sand");

        Intent intent = new Intent().putExtra("extra_seleItem_PgkName", "sand");
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();

        assertEquals(3, activity.gallery.getChildCount());
        assertEquals("0", ((ThemeInfo) activity.items.get(0)).id);
        assertEquals("sand", ((ThemeInfo) activity.items.get(1)).id);
        assertEquals(1, activity.gallery.getCurrentIndex());
        assertEquals("Sand", activity.titleView.getText().toString());
    }
}
