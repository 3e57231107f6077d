package com.nd.hilauncherdev.launcher.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nd.hilauncherdev.tinker.PatchInfo;
import com.nd.hilauncherdev.tinker.TinkerReportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PatchStatsTest {

    @Test
    public void aFailedPatchIsReportedWithItsLabelOnce() {
        Application app = RuntimeEnvironment.getApplication();

        PatchStats.reportPatchFailure(app, PatchInfo.parse("12_abc"), "3_x");

        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(12L, sent.getLongExtra("res_id", 0));
        TinkerReportService service = Robolectric.buildService(TinkerReportService.class).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, sent));
        String logged = ShadowLog.getLogsForTag("StatsReporter").get(0).msg;
        assertTrue(logged, logged.contains(" extra=3_x "));
    }
}
