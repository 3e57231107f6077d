package com.nd.hilauncherdev.launcher.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nd.hilauncherdev.tinker.PatchInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PatchStatsTest {

    @Test
    public void aFailedPatchIsReportedWithItsLabel() {
        Application app = RuntimeEnvironment.getApplication();

        PatchStats.reportPatchFailure(app, PatchInfo.parse("12_abc"), "3_x");

        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(12L, sent.getLongExtra("res_id", 0));
        assertEquals(1, sent.getIntExtra("result_code", -1));
        assertEquals("3_x", sent.getStringExtra("error_msg"));
    }
}
