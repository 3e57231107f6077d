package com.nd.hilauncherdev.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SceneApkEntraActivityTest {

    @Test
    public void installedSceneAppGetsTheSceneActionAndTheActivityCloses() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.scene";
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        Intent intent = new Intent(app, SceneApkEntraActivity.class).putExtra("packageName", "com.example.scene");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // finished in onCreate, so Android neither starts nor resumes it
        SceneApkEntraActivity activity = Robolectric.buildActivity(SceneApkEntraActivity.class, intent).create().get();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.nd.android.pandahome.scene.action", started.getAction());
        assertEquals("com.example.scene", started.getPackage());
        assertTrue(activity.isFinishing());
    }
}
