package com.nd.hilauncherdev.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppListLoaderTest {

    private static void install(String pkg, String label, long installedAt) {
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = info.activityInfo.applicationInfo;
        pi.firstInstallTime = installedAt;
        Shadows.shadowOf(context.getPackageManager()).installPackage(pi);
    }

    @Test
    public void sortedAppsComeByTitleAndRecentInstalledNewestFirst() {
        install("com.example.clock", "Clock", 300L);
        install("com.example.alarm", "Alarm", 100L);
        install("com.example.browser", "Browser", 200L);
        Context context = RuntimeEnvironment.getApplication();

        List<ShortcutInfo> apps = AppListLoader.getInstance().loadApps(context, true);
        assertEquals("Alarm", apps.get(0).title.toString());
        assertEquals("Clock", apps.get(2).title.toString());
        assertEquals("com.example.alarm.Main", apps.get(0).intent.getComponent().getClassName());

        List<ShortcutInfo> recent = AppListLoader.getInstance().getRecentInstalled(context, 2);
        assertEquals(2, recent.size());
        assertEquals("com.example.clock", recent.get(0).packageName);
        assertEquals("com.example.browser", recent.get(1).packageName);
    }
}
