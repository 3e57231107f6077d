package com.nd.hilauncherdev.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class InstallApkActivityTest {

    private InstallApkActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallApkActivity.class)
                .putExtra("file_path", path);
        return Robolectric.buildActivity(InstallApkActivity.class, intent).setup().get();
    }

    @Test
    public void apkInsideBaseDirGoesToTheInstaller() throws Exception {
        File apk = new File(LauncherPaths.getBaseDir() + "/download", "app.apk");
        apk.getParentFile().mkdirs();
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);

        InstallApkActivity activity = open(apk.getPath());

        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertEquals(apk.getPath(), started.getData().getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pathClimbingOutOfBaseDirIsRefused() throws Exception {
        File outside = new File(new File(LauncherPaths.getBaseDir()).getParentFile(), "evil.apk");
        outside.getParentFile().mkdirs();
        Files.copy(new File("target/resources.ap_").toPath(), outside.toPath(), StandardCopyOption.REPLACE_EXISTING);

        InstallApkActivity activity = open(LauncherPaths.getBaseDir() + "/../evil.apk");

        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
