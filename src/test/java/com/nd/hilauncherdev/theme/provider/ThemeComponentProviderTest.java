package com.nd.hilauncherdev.theme.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeComponentProviderTest {

    @Test
    public void keyIsTheLowercasedPackageAndClassOfTheIntent() {
        Intent intent = new Intent().setComponent(new ComponentName("com.Android.Calendar", "com.Android.Calendar.Main"));
        assertEquals("com.android.calendar|com.android.calendar.main",
                ThemeComponentProvider.getComponentKey(intent.toUri(0)));
        assertNull(ThemeComponentProvider.getComponentKey(new Intent("x").toUri(0)));
    }

    @Test
    public void keyFindsTheInstalledActivityInItsOwnCase() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.Cam";
        app.activityInfo.name = "com.example.Cam.Shoot";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, app);

        String[] names = ThemeComponentProvider.getInstance().getComponentNames("com.example.cam|com.example.cam.shoot");

        assertEquals("com.example.Cam", names[0]);
        assertEquals("com.example.Cam.Shoot", names[1]);
    }
}
