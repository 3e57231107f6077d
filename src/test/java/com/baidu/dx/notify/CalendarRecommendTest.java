package com.baidu.dx.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalendarRecommendTest {

    @Test
    public void weekCalendarNotificationOpensTheRecommendation() {
        Application app = RuntimeEnvironment.getApplication();
        Intent forward = new Intent("com.baidu.dx.notify.NotifyWeekCalendarForward").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(forward, 0);
        assertNotNull(info);
        assertEquals(CalendarRecommend.class.getName(), info.activityInfo.name);
    }

    @Test
    public void switchTurnsTheNoticeOffAndCloses() {
        CalendarRecommend activity = Robolectric.setupActivity(CalendarRecommend.class);
        activity.findViewById(R.id.switch_layout).performClick();
        assertFalse(activity.getSharedPreferences("hilauncher_notify", 0).getBoolean("notify_bar_switch", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadQueuesTheCalendarAppOnce() throws Exception {
        CalendarRecommend activity = Robolectric.setupActivity(CalendarRecommend.class);
        activity.findViewById(R.id.download_bt).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        BaseDownloadInfo info = DownloadManager.getInstance().getTask(CalendarRecommend.PKG_365);
        assertNotNull(info);
        assertTrue(info.getDownloadUrl().contains("Identifier=" + CalendarRecommend.PKG_365));
        assertEquals("115", info.getAdditionInfo("app_analysis_key_flag"));
    }
}
