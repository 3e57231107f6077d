package com.baidu.dx.personalize.common.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The local module grid follows its two receivers: a module list change and a removed lock-screen app. */
@RunWith(RobolectricTestRunner.class)
public class LocalModuleManagerViewTest {

    private static void waitFor(LocalModuleManagerView view, int count) throws Exception {
        for (int i = 0; i < 100 && view.items.size() != count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(20);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDeletedModuleLeavesTheGridOnTheRefreshBroadcast() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(LauncherPaths.MODULE_DIR + "widget/clock/Night_Sky");
        dir.mkdirs();
        Activity activity = Robolectric.setupActivity(Activity.class);
        LocalModuleManagerView view = new LocalModuleManagerView(activity);
        view.loadTheme("widget@clock");
        waitFor(view, 1);
        assertEquals(1, view.items.size());

        dir.delete();
        activity.sendBroadcast(new Intent("nd.panda.module.list.refresh"));
        waitFor(view, 0);

        assertEquals(0, view.items.size());
        assertEquals(View.VISIBLE, view.noLockLayout.getVisibility());
    }

    @Test
    public void anUninstalledLockScreenLeavesTheGrid() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PackageManager pm = activity.getPackageManager();
        ComponentName lock = new ComponentName("com.example.lock", "com.example.lock.LockService");
        shadowOf(pm).addServiceIfNotPresent(lock);
        shadowOf(pm).addIntentFilterForService(lock, new IntentFilter("daldato.intent.action.LOCKSCREEN_START"));
        LocalModuleManagerView view = new LocalModuleManagerView(activity);
        view.loadTheme("widget@lockscreen");
        waitFor(view, 1);
        assertEquals(1, view.items.size());

        shadowOf(pm).clearIntentFilterForService(lock);
        shadowOf(pm).removePackage("com.example.lock");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.lock")));
        waitFor(view, 0);

        assertEquals(0, view.items.size());
    }
}
