package com.nd.hilauncherdev.myphone.mycleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MycleanerMemoryActivityTest {

    private static ActivityManager.RunningAppProcessInfo running(String pkg, int pid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        return process;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheRunningAppsAndCleansTheTickedOnes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(running("com.example.game", 101), running("com.example.music", 102)));

        MycleanerMemoryActivity activity = Robolectric.setupActivity(MycleanerMemoryActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(((TextView) activity.findViewById(R.id.memory_desc)).getText().toString().startsWith("2 running apps"));

        // both apps are ticked; the bar's clean button ends them and tells the result
        ViewGroup footer = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        footer = (ViewGroup) footer.getChildAt(footer.getChildCount() - 1);
        footer.getChildAt(0).performClick();
        shadowOf(am).setProcesses(Arrays.<ActivityManager.RunningAppProcessInfo>asList());
        waitFor(() -> activity.finishView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.finishView.getVisibility());
        assertTrue(((TextView) activity.finishView.findViewById(com.baidu.dx.notify.R.id.framework_viewfactory_no_data_textview))
                .getText().toString().startsWith("Cleaned 2 running apps"));
    }
}
