package com.nd.hilauncherdev.theme.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeComponentProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void install(String pkg, String cls) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void aThemeKeyFindsTheActivityElseThePackagesLauncherActivity() {
        LauncherInitializer.init(context, null);
        install("com.android.camera", "com.android.camera.Camera");
        install("com.android.music", "com.android.music.MusicPlayer");
        ThemeComponentProvider provider = new ThemeComponentProvider();

        assertEquals(new ComponentName("com.android.camera", "com.android.camera.Camera"),
                provider.getComponent("com.android.camera|com.android.camera.camera"));
        assertEquals("com.android.music.MusicPlayer",
                provider.getComponentIntent("com.android.music|com.android.music.musicbrowseractivity")
                        .getComponent().getClassName());
        assertNull(provider.getComponent("com.android.email|com.android.email.activity.welcome"));
        assertEquals("com.android.camera|com.android.camera.camera", ThemeComponentProvider.getIconName(
                new Intent().setClassName("com.android.camera", "com.android.camera.Camera").toUri(0)));
    }
}
