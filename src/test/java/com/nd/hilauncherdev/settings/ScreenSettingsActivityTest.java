package com.nd.hilauncherdev.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;
import com.nd.hilauncherdev.launcher.screens.CellLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreenSettingsActivityTest {
    @Before
    public void resetSettings() {
        ReflectionHelpers.setStaticField(LauncherSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(LauncherSettings.class, "prefs", null);
        ReflectionHelpers.setStaticField(IconLayoutManager.class, "defaultInstance", null);
    }

    @Test
    public void turningTheNavigationScreenOffIsStoredForTheLauncher() {
        ScreenSettingsActivity activity = Robolectric.setupActivity(ScreenSettingsActivity.class);
        activity.onPreferenceChange(activity.findPreference("settings_screen_navigation_view"), false);
        assertFalse(LauncherSettings.getInstance().isNavigationEnabled());
        activity.onPreferenceChange(activity.findPreference("settings_screen_navigation_view"), true);
        assertTrue(LauncherSettings.getInstance().isNavigationEnabled());
    }

    /** Taps the preference's row, then the option at position in the list dialog that it opens. */
    private static void pick(PreferenceActivity activity, String key, int position) {
        ListView rows = activity.getListView();
        Preference preference = activity.findPreference(key);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == preference) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.setting_screen_effects_layout_listview);
        options.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPickedGridAndEffectShowOnTheRunningHomeScreen() throws Exception {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible();
        CellLayout screen = (CellLayout) home.get().getWorkspace().getChildAt(0);
        for (int i = 0; i < 30 && screen.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(100);
        }
        home.pause().stop();
        ActivityController<ScreenSettingsActivity> settings = Robolectric.buildActivity(ScreenSettingsActivity.class).setup();
        pick(settings.get(), "settings_screen_countxy", 2); // 5 x 5
        pick(settings.get(), "settings_screen_effects", 1); // cube
        settings.pause().stop().destroy();
        home.restart().resume();
        ShadowLooper.idleMainLooper();

        View icon = screen.getChildAt(0);
        assertEquals((screen.getWidth() - screen.getPaddingLeft() - screen.getPaddingRight()) / 5, icon.getWidth());
        home.get().getWorkspace().scrollBy(screen.getWidth() / 2, 0);
        assertTrue("the screens turn as a cube", screen.getRotationY() != 0f);
        BackgroundWork.settle();
    }
}
