package com.nd.hilauncherdev.tinker;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SampleResultServiceTest {

    @Test
    public void aFailedPatchIsKeptForTheNextStartAndASuccessClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        com.tencent.tinker.lib.service.PatchResult failed = new com.tencent.tinker.lib.service.PatchResult();
        failed.e = new IllegalStateException("bad dex");
        SampleResultService service = Robolectric.buildService(SampleResultService.class).create().get();
        service.onPatchResult(failed);
        assertEquals(1, PatchResult.getCode(app));
        assertEquals("bad dex", PatchResult.getMessage(app));

        com.tencent.tinker.lib.service.PatchResult applied = new com.tencent.tinker.lib.service.PatchResult();
        applied.isSuccess = true;
        service.onPatchResult(applied);
        assertEquals(0, PatchResult.getCode(app));
    }
}
