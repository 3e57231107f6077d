package com.daldato.launcher.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPreviewsActivityTest {

    private static final String RAIN = "com.daldato.lockscreen.rain";

    @Before
    public void installLockScreen() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = RAIN;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = RAIN;
        info.applicationInfo.name = "Rain";
        info.applicationInfo.nonLocalizedLabel = "Rain";
        pm.installPackage(info);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = RAIN;
        service.serviceInfo.name = RAIN + ".LockService";
        pm.addResolveInfoForIntent(new Intent("daldato.intent.action.LOCKSCREEN_START"), service);
    }

    @Test
    public void theGridShowsTheInstalledLockScreenAndOpensItsDetails() throws Exception {
        LockScreenPreviewsActivity activity = Robolectric.buildActivity(LockScreenPreviewsActivity.class).setup().get();
        assertEquals(1, activity.gridView.getAdapter().getCount());
        activity.gridView.measure(480, 800);
        activity.gridView.layout(0, 0, 480, 800);
        for (int i = 0; i < 500 && "".equals(title(activity)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Rain", title(activity));

        activity.gridView.performItemClick(activity.gridView.getChildAt(0), 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockScreenDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(RAIN, details.getStringExtra("LockScreen_details_selected_pkg"));
    }

    private static String title(LockScreenPreviewsActivity activity) {
        return ((TextView) activity.gridView.getChildAt(0).findViewById(R.id.lockscreen_title)).getText().toString();
    }

    @Test
    public void usingALockScreenFromItsDetailsPutsItInUse() {
        Intent start = new Intent().putExtra("LockScreen_details_selected_pkg", RAIN);
        LockScreenDetailsActivity activity = Robolectric.buildActivity(LockScreenDetailsActivity.class, start).setup().get();
        assertEquals("Rain", ((TextView) activity.findViewById(R.id.lockscreen_details_title)).getText().toString());

        activity.findViewById(R.id.lockscreen_details_use_btn).performClick();
        assertEquals(RAIN, LockScreenUtils.getCurrentLockScreen(activity));
        assertEquals(RAIN, shadowOf(activity).getNextStartedService().getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUninstalledLockScreenClosesTheDetails() {
        Intent start = new Intent().putExtra("LockScreen_details_selected_pkg", "com.daldato.lockscreen.gone");
        assertTrue(Robolectric.buildActivity(LockScreenDetailsActivity.class, start).setup().get().isFinishing());
    }
}
