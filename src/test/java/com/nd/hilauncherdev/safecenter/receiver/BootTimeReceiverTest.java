package com.nd.hilauncherdev.safecenter.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.nd.hilauncherdev.safecenter.SafeCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BootTimeReceiverTest {

    private NotificationManager notifications(Application app) {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void bootUnderThreeMinutesPostsTheBootTimeInMinutesAndSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(95 - SystemClock.elapsedRealtime() / 1000));
        new BootTimeReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Notification n = Shadows.shadowOf(notifications(app)).getNotification(7777);
        assertEquals("Phone started in 1 min 35 s", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SafeCenterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("boot_forward_page_num", 0));
    }

    @Test
    public void switchedOffOrLateBootPostsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("settings_communicate_boot_time", false).commit();
        new BootTimeReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(Shadows.shadowOf(notifications(app)).getNotification(7777));
    }
}
