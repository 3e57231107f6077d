package com.nd.hilauncherdev.myphone.mycleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DepthCleanActivityTest {

    private static ActivityManager.RunningAppProcessInfo process(String pkg, int pid, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] {pkg});
        info.importance = importance;
        return info;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void listsRunningAppsAndCleansTheBackgroundOnes() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(
                process("com.example.idle", 11, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.example.shown", 12, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        DepthCleanActivity activity = Robolectric.buildActivity(DepthCleanActivity.class).setup().get();
        settle();

        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("com.example.idle", ((TextView) row.findViewById(R.id.item_text)).getText().toString());

        activity.findViewById(R.id.mycleaner_btn).performClick();
        settle();

        assertEquals("com.example.idle", shadowOf(am).getBackgroundPackage());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.cleanFinishView.getVisibility());
    }
}
