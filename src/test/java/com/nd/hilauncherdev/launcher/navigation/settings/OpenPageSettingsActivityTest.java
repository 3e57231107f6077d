package com.nd.hilauncherdev.launcher.navigation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The navigation settings' open-page entry opens its screen, whose back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class OpenPageSettingsActivityTest {

    @Test
    public void theOpenPageEntryOpensItsScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("settings_open_page_switch"));
        Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(OpenPageSettingsActivity.class.getName(), started.getComponent().getClassName());

        OpenPageSettingsActivity page = Robolectric.buildActivity(OpenPageSettingsActivity.class, started).setup().get();
        TextView title = (TextView) page.findViewById(com.baidu.dx.notify.R.id.preference_activity_title_text);
        assertEquals("Navigation pages", title.getText().toString());
        // without the navigation plug-in there are no page switches to show
        assertEquals(0, page.getPreferenceScreen().getPreferenceCount());
        page.findViewById(com.baidu.dx.notify.R.id.preference_activity_title_image).performClick();
        assertTrue(page.isFinishing());
    }
}
