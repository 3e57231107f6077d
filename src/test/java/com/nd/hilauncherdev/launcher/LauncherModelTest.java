package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private void install(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcherIntent(), info);
    }

    private static List<String> packages(List<ResolveInfo> apps) {
        List<String> out = new ArrayList<String>();
        for (ResolveInfo info : apps) {
            out.add(info.activityInfo.packageName);
        }
        return out;
    }

    @Test
    public void packageBroadcastsAddAndRemoveApps() {
        install("com.example.mail");
        LauncherModel model = new LauncherModel(context, new DefaultLauncherSupport(context));
        assertEquals(1, model.getApps().size());

        install("com.example.maps");
        model.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        assertTrue(packages(model.getApps()).contains("com.example.maps"));

        shadowOf(context.getPackageManager()).removeResolveInfosForIntent(launcherIntent(), "com.example.mail");
        model.onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
        assertEquals(1, model.getApps().size());
        assertEquals("com.example.maps", model.getApps().get(0).activityInfo.packageName);
    }
}
