package com.daldato.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerCheckTest {

    static class Recorder implements CheckUpdateCallback {
        String answer;

        public void onNetworkError() {
            answer = "network";
        }

        public void onNoUpate() {
            answer = "none";
        }

        public void onUpdateAvailable(int code, String name, String description, int priority,
                Map<String, String> data) {
            answer = name + "/" + code;
        }

        public void onNoUpdateAvailable() {
            answer = "unavailable";
        }
    }

    @After
    public void clearHeldResult() {
        UpdateManager2.getInstance().setUpdateResult(null);
    }

    @Test
    public void checkAnswersTheHeldNewerVersionOrNoUpdate() {
        UpdateManager manager = UpdateManager.getInstance(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();

        manager.checkUpdate(recorder);
        assertEquals("none", recorder.answer);

        UpdateResult result = new UpdateResult();
        result.versionCode = 42;
        result.versionName = "4.2";
        UpdateManager2.getInstance().setUpdateResult(result);
        manager.checkUpdate(recorder);
        assertEquals("4.2/42", recorder.answer);
    }

    @Test
    public void noDownloadWithoutAnArchiveAddress() {
        UpdateManager manager = UpdateManager.getInstance(RuntimeEnvironment.getApplication());
        UpdateResult result = new UpdateResult();
        result.extras = new HashMap();
        UpdateManager2.getInstance().setUpdateResult(result);

        assertFalse(manager.downloadUpdate());
    }
}
