package com.daldato.appupdate;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerInstallTest {

    static class Outcome implements InstallApkCallback {
        String heard = "";

        public void onVersionOld() { heard += "old"; }
        public void onArchiveNotFound() { heard += "missing"; }
        public void onInvalidArchive() { heard += "invalid"; }
        public void onStartToInstall() { heard += "install"; }
    }

    @Before
    public void resetManager() throws Exception {
        Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void withoutArchiveNothingInstalls() {
        UpdateManager manager = UpdateManager.getInstance(RuntimeEnvironment.getApplication());
        manager.onInstalled();
        Outcome outcome = new Outcome();
        manager.installUpdate(outcome);
        assertEquals("missing", outcome.heard);
    }

    @Test
    public void keptArchiveThatIsNoPackageIsRefused() throws Exception {
        File archive = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update-2.apk");
        try (FileOutputStream out = new FileOutputStream(archive)) {
            out.write(new byte[] {'P', 'K', 0, 0});
        }
        PrefsUtils.savePref(RuntimeEnvironment.getApplication(), "archive_path", archive.getPath());
        UpdateManager manager = UpdateManager.getInstance(RuntimeEnvironment.getApplication());
        manager.wakeUp();
        Outcome outcome = new Outcome();
        manager.setInstallCallback(outcome);
        manager.installUpdate(null);
        assertEquals("invalid", outcome.heard);
    }
}
