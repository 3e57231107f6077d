package com.daldato.launcher2.theme.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void uninstallWithoutASilentRouteAsksTheSystemUninstaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Utils.uninstallPackage(activity, "com.example.notes", new Handler(Looper.getMainLooper()));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, started.intent.getAction());
        assertEquals("package:com.example.notes", started.intent.getDataString());
        assertEquals(100, started.requestCode);
    }

    @Test
    public void installWithoutASilentRouteOpensTheSystemInstaller() {
        Application app = RuntimeEnvironment.getApplication();

        Utils.installApkAndGetPackage(app, "/sdcard/theme.apk", new Handler(Looper.getMainLooper()), 5);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("file:///sdcard/theme.apk", started.getDataString());
        assertEquals("application/vnd.android.package-archive", started.getType());
    }
}
