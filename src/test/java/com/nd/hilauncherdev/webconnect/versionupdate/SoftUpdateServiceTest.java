package com.nd.hilauncherdev.webconnect.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.nd.hilauncherdev.kitset.config.LauncherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SoftUpdateServiceTest {

    @Test
    public void eachStartRearmsTheNextCheckEighteenHoursAhead() {
        LauncherPrefs.getInstance().setLastDetectUpgradeTime(System.currentTimeMillis());
        long before = System.currentTimeMillis();
        SoftUpdateService service = Robolectric.buildService(SoftUpdateService.class).create().startCommand(0, 1).get();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(SoftUpdateService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(alarm.getTriggerAtMs() >= before + 64800000L - 1000);
        assertTrue(!service.isCheckDue());
    }
}
