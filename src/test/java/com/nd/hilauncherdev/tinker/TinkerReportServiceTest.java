package com.nd.hilauncherdev.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TinkerReportServiceTest {

    @Test
    public void reportResultReachesTheServiceWhichReportsTheEvent() {
        Application app = RuntimeEnvironment.getApplication();
        TinkerReportService.reportResult(app, 3, 42L, 0, "ok");
        Intent sent = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(TinkerReportService.class.getName(), sent.getComponent().getClassName());

        TinkerReportService service = Robolectric.buildService(TinkerReportService.class).create().get();
        service.onHandleIntent(sent);
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsReporter")) {
            reported |= item.msg.contains("1001") && item.msg.contains("type=3") && item.msg.contains("extra=0_ok") && item.msg.contains("res=42");
        }
        assertTrue(reported);
    }
}
