package com.daldato.launcher.style.menu.activity;

import static org.junit.Assert.assertEquals;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.daldato.dxhome.R;
import com.daldato.launcher.theme.ThemePreviewsActivity;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingActivityTest {

    @Test
    public void theRowsOpenTheWallpaperSettingsAndTheBuiltThemeList() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        LauncherSettingActivity activity = Robolectric.buildActivity(LauncherSettingActivity.class).setup().get();

        activity.findViewById(R.id.pref_wallpaper).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperSettingActivity.class.getName(), started.getComponent().getClassName());

        activity.findViewById(R.id.pref_theme).performClick();
        started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemePreviewsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theWeekCalendarSwitchShowsAndTakesAwayTheWeekNotice() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        LauncherSettingActivity activity = Robolectric.buildActivity(LauncherSettingActivity.class).setup().get();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        activity.findViewById(R.id.pref_open_week_calendar_notification).performClick();
        assertEquals(1, Shadows.shadowOf(nm).size());
        assertEquals("com.baidu.dx.notify.NotifyWeekCalendarForward",
                Shadows.shadowOf(Shadows.shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent().getAction());

        activity.findViewById(R.id.pref_open_week_calendar_notification).performClick();
        assertEquals(0, Shadows.shadowOf(nm).size());
    }
}
