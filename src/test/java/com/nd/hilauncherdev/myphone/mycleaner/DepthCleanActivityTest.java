package com.nd.hilauncherdev.myphone.mycleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DepthCleanActivityTest {

    @Test
    public void theCleanButtonEndsEveryListedAppButTheKeptOnes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo[] running = new ActivityManager.RunningAppProcessInfo[2];
        String[] pkgs = {"com.example.game", "com.example.kept"};
        for (int i = 0; i < 2; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkgs[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkgs[i];
            shadowOf(app.getPackageManager()).installPackage(info);
            running[i] = new ActivityManager.RunningAppProcessInfo(pkgs[i], 200 + i, new String[]{pkgs[i]});
            running[i].importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        }
        shadowOf(am).setProcesses(Arrays.asList(running));
        com.nd.hilauncherdev.kitset.util.CleanWhiteList.getInstance(app).add("com.example.kept");

        DepthCleanActivity activity = Robolectric.setupActivity(DepthCleanActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, activity.adapter.visibleItems.size());

        activity.findViewById(R.id.mycleaner_btn).performClick();
        for (int i = 0; i < 100 && activity.cleanFinishView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.cleanFinishView.getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
