package com.nd.hilauncherdev.menu.personal;

import static org.junit.Assert.assertEquals;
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
    public void eachSettingsRowOpensTheScreenItsTitleNames() {
        PersonalCenterSettingActivity activity = Robolectric.setupActivity(PersonalCenterSettingActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.setting_list);
        String[] screens = {"com.nd.hilauncherdev.theme.localtheme.LocalThemeManagerActivity",
                "com.nd.hilauncherdev.wallpaper.autochange.WallpaperSettingActivity", null,
                "com.nd.hilauncherdev.widget.feedback.FeedbackReplyActivity", null, null,
                "com.daldato.dxhome.feedback.FeedbackActivity"};
        for (int row = 0; row < screens.length; row++) {
            if (screens[row] != null) {
                list.performItemClick(null, row, row);
                assertEquals(screens[row], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }

        list.performItemClick(null, 7, 7);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
