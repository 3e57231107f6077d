package com.daldato.launcher2.theme.common.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemePrefsTest {

    /**
     * The skin keys live in the store the clock and weather widgets read and write through
     * theme.util.Utils ("launcher_preferences"; Utils itself opens it world-readable, which this
     * Android refuses, so the store is opened here by name).
     */
    @Test
    public void skinKeysShareTheWidgetsStore() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE).edit()
                .putString("CURRENT_THEME_PKG_WEATHER", "skin.weather").commit();
        assertEquals("skin.weather", ThemePrefs.getString(context, "CURRENT_THEME_PKG_WEATHER", null));

        ThemePrefs.putString(context, "CURRENT_THEME_PKG_CLOCK12", "skin.clock");
        assertEquals("skin.clock", context.getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE)
                .getString("CURRENT_THEME_PKG_CLOCK12", null));
    }
}
