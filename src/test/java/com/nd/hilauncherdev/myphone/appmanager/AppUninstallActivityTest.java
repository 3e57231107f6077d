package com.nd.hilauncherdev.myphone.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUninstallActivityTest {

    private static void addLauncherApp(String pkg, String label, int flags) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.flags = flags;
        app.nonLocalizedLabel = label;
        app.sourceDir = "/data/app/" + pkg + ".apk";
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = app;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, info);
        PackageInfo pkgInfo = new PackageInfo();
        pkgInfo.packageName = pkg;
        pkgInfo.applicationInfo = app;
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = 1000;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(pkgInfo, stats);
    }

    private static AppUninstallActivity loaded() throws InterruptedException {
        AppUninstallActivity activity = Robolectric.setupActivity(AppUninstallActivity.class);
        for (int i = 0; i < 200 && !activity.listLoaded; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.listLoaded);
        return activity;
    }

    @Test
    public void listsSplitUserAndSystemApps() throws Exception {
        addLauncherApp("com.example.notes", "Notes", 0);
        addLauncherApp("com.example.dialer", "Dialer", ApplicationInfo.FLAG_SYSTEM);
        AppUninstallActivity activity = loaded();
        // DX Home itself and Notes
        assertEquals("2 installed", activity.userCountView.getText().toString());
        assertEquals("Notes", activity.userApps.get(1).getLabel());
        assertEquals("Dialer", activity.systemApps.get(0).getLabel());
    }

    @Test
    public void withoutRootAPickedAppGoesToTheSystemUninstaller() throws Exception {
        addLauncherApp("com.example.dialer", "Dialer", ApplicationInfo.FLAG_SYSTEM);
        AppUninstallActivity activity = loaded();
        AppUninstallActivity.rooted = false;
        activity.systemAdapter.toggleSelected(0);
        activity.findViewById(com.daldato.dxhome.R.id.appmanager_system_uninstall).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.dialer", started.getDataString());
    }

    @Test
    public void uninstallWithNothingPickedAsksToPick() throws Exception {
        AppUninstallActivity activity = loaded();
        AppUninstallActivity.rooted = false;
        activity.findViewById(com.daldato.dxhome.R.id.appmanager_system_uninstall).performClick();
        assertEquals("Pick the apps to uninstall first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutRootATickedUserAppGoesToTheSystemUninstaller() throws Exception {
        addLauncherApp("com.example.notes", "Notes", 0);
        AppUninstallActivity activity = loaded();
        AppUninstallActivity.rooted = false;
        activity.userAdapter.toggleSelected(1);
        activity.findViewById(com.daldato.dxhome.R.id.appmanager_user_uninstall).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.notes", started.getDataString());
    }
}
