package com.nd.hilauncherdev.menu.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.nd.hilauncherdev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterSettingActivityTest {
    @Test
    public void listsNineRowsAndOpensDesktopSettings() {
        PersonalCenterSettingActivity activity = Robolectric.setupActivity(PersonalCenterSettingActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.setting_list);
        assertEquals(9, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.desktop_setting), ((SettingItem) list.getAdapter().getItem(2)).title);

        list.performItemClick(null, 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.nd.hilauncherdev.settings.HomeSettingsActivity", started.getComponent().getClassName());
    }

    @Test
    public void rowsWithoutScreenOpenNothing() {
        PersonalCenterSettingActivity activity = Robolectric.setupActivity(PersonalCenterSettingActivity.class);
        ((ListView) activity.findViewById(R.id.setting_list)).performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
