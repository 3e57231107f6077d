package com.nd.hilauncherdev.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nd.hilauncherdev.settings.assit.movedesk.MoveDeskItemPreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsActivityTest {

    @Test
    public void moveHomeOpensTheDesktopMoveScreen() {
        AdvancedSettingsActivity activity = Robolectric.setupActivity(AdvancedSettingsActivity.class);
        activity.onPreferenceClick(activity.findPreference("settings_advanced_move_home"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoveDeskItemPreActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("extra_is_fisrt_move_desk", true));
    }
}
