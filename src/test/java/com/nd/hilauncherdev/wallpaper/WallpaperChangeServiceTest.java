package com.nd.hilauncherdev.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperChangeServiceTest {

    @Test
    public void autoChangeSchedulesTheSwapAndStopCancelsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AutoChangePrefs.getInstance().setAutoChangeEnabled(true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        WallpaperChangeService service = Robolectric.setupService(WallpaperChangeService.class);
        service.onStartCommand(new Intent().putExtra("command", 3), 0, 1);
        for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) Thread.sleep(20);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        Intent swap = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WallpaperChangeService.class.getName(), swap.getComponent().getClassName());
        assertEquals(6, swap.getIntExtra("command", -1));

        service.onStartCommand(new Intent().putExtra("command", 4), 0, 2);
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
