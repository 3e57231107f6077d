package com.nd.hilauncherdev.launcher.navigation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationHelperBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The navigation settings' open-page entry opens its screen of the plug-in's pages, whose back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class OpenPageSettingsActivityTest {

    @Test
    public void theOpenPageEntryOpensItsScreenOfThePluginsPages() throws Exception {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN)).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("settings_open_page_switch"));
        Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(OpenPageSettingsActivity.class.getName(), started.getComponent().getClassName());

        OpenPageSettingsActivity page = Robolectric.buildActivity(OpenPageSettingsActivity.class, started).setup().get();
        TextView title = (TextView) page.findViewById(com.baidu.dx.notify.R.id.preference_activity_title_text);
        assertEquals("Navigation pages", title.getText().toString());
        // the navigation plug-in's pages that can be closed: its reading page
        CheckBoxPreference reading = (CheckBoxPreference) page.getPreferenceScreen().getPreference(0);
        assertEquals("Reading", reading.getTitle().toString());
        assertEquals(2, NavigationHelperBridge.getOpenPageCount(page));
        reading.getOnPreferenceChangeListener().onPreferenceChange(reading, false);
        assertEquals(1, NavigationHelperBridge.getOpenPageCount(page));
        page.findViewById(com.baidu.dx.notify.R.id.preference_activity_title_image).performClick();
        assertTrue(page.isFinishing());
        BackgroundWork.settle();
        home.pause().stop().destroy();
    }
}
