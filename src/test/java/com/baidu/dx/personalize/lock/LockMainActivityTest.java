package com.baidu.dx.personalize.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.lock.dxlock.DXLockDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LockMainActivityTest {

    @Test
    public void localTabListsTheInstalledLockScreensAndOpensOne() throws Exception {
        String pkg = "com.example.lock.rain";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "Rain";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName service = new ComponentName(pkg, pkg + ".LockService");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("daldato.intent.action.LOCKSCREEN_START"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockMainActivity.class)
                .putExtra("SECOND_TAB", LockTab.LOCAL.ordinal());
        LockMainActivity activity = Robolectric.buildActivity(LockMainActivity.class, intent).setup().get();

        // The local grid is read on a worker thread and bound through the main looper.
        GridView grid = (GridView) activity.findViewById(R.id.local_module_gridview);
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, grid.getAdapter().getCount());
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        TextView name = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.name);
        assertEquals("Rain", name.getText().toString());

        grid.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DXLockDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(pkg, started.getStringExtra("lockPkgName"));
    }
}
