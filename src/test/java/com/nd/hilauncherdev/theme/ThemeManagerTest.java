package com.nd.hilauncherdev.theme;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nd.hilauncherdev.theme.module.ModuleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    private static ModuleItem module(String id, String key) {
        ModuleItem item = new ModuleItem();
        item.setModuleId(id);
        item.setModuleKey(key);
        item.setType(1);
        return item;
    }

    @Test
    public void modulesOfAThemeMakeItCurrent() {
        Context context = RuntimeEnvironment.getApplication();
        ThemeManager.getInstance().setCurrentThemeId("old");

        ThemeManager.getInstance().applyModules(context, Collections.singletonList(module("icons", "blue")), "blue", true);

        assertEquals("blue", ThemeManager.getInstance().getCurrentThemeId());
        assertEquals("blue", context.getSharedPreferences("theme_modules", Context.MODE_PRIVATE).getString("icons", null));
    }

    @Test
    public void aModuleAppliedAloneKeepsTheCurrentTheme() {
        Context context = RuntimeEnvironment.getApplication();
        ThemeManager.getInstance().setCurrentThemeId("old");

        ThemeManager.getInstance().applyModules(context, Collections.singletonList(module("lock", "red")), null, false);

        assertEquals("old", ThemeManager.getInstance().getCurrentThemeId());
        assertEquals("red", context.getSharedPreferences("theme_modules", Context.MODE_PRIVATE).getString("lock", null));
    }
}
