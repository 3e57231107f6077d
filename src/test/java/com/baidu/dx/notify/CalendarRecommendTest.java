package com.baidu.dx.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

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
    public void downloadFetchesTheCalendarAppFromTheServerSetting() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/soft/download.aspx", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("apk".getBytes());
            exchange.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort());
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
        for (int i = 0; i < 200 && info.getState() != BaseDownloadInfo.STATE_FINISHED
                && info.getState() != BaseDownloadInfo.STATE_FAILED; i++) {
            Thread.sleep(20);
        }
        server.stop(0);
        assertEquals(BaseDownloadInfo.STATE_FINISHED, info.getState());
    }
}
