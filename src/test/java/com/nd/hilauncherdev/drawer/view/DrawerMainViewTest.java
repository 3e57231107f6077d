package com.nd.hilauncherdev.drawer.view;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.nd.hilauncherdev.app.install.AppInstallReceiver;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's drawer holds every installed app, one installed later too. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMainViewTest {

    @After
    public void endAnimations() throws Exception {
        BackgroundWork.settle();
        // the drawer's animations stay in the animator library's per-thread lists, which would keep
        // the next test's animators from getting frames
        ValueAnimator.clearAllAnimations();
    }

    @Test
    public void anInstalledAppIsInTheDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.notes";
        info.activityInfo.name = "com.example.notes.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.notes";
        info.nonLocalizedLabel = "Notes";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.notes";
        pi.applicationInfo = info.activityInfo.applicationInfo;
        Shadows.shadowOf(app.getPackageManager()).installPackage(pi);

        new AppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        ShadowLooper.idleMainLooper();
        DrawerMainView drawer = (DrawerMainView) launcher.drawerView;
        drawer.flushPendingList();
        boolean found = false;
        for (Object item : drawer.getAppsData().getDataList()) {
            found |= item instanceof ShortcutInfo && "com.example.notes".equals(((ShortcutInfo) item).packageName);
        }
        assertTrue(found);
    }
}
