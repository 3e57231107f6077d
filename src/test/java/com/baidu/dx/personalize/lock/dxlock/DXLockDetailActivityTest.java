package com.baidu.dx.personalize.lock.dxlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.baidu.dx.personalize.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DXLockDetailActivityTest {

    private static void installLock(String pkg, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName service = new ComponentName(pkg, pkg + ".LockService");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(DxLockChecker.ACTION_LOCKSCREEN_START));
    }

    private static DXLockDetailActivity open(String pkg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DXLockDetailActivity.class)
                .putExtra("LockScreen_details_selected_pkg", pkg);
        return Robolectric.buildActivity(DXLockDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theInstalledLockScreensAreListedWithTheirNamesAndTheCurrentOneMarked() throws Exception {
        installLock("com.example.lock.rain", "Rain");
        installLock("com.example.lock.snow", "Snow");

        List items = LockLoader.getLockItems(RuntimeEnvironment.getApplication(), "com.example.lock.snow");

        assertEquals(2, items.size());
        for (Object o : items) {
            LockInfo info = (LockInfo) o;
            assertEquals(info.packageName.endsWith("snow") ? "Snow" : "Rain", info.name);
            assertEquals(info.packageName.endsWith("snow"), info.current);
        }
    }

    @Test
    public void aPackageThatIsNoLockScreenIsNotApplied() {
        DXLockDetailActivity activity = open("com.example.notalock");

        activity.findViewById(R.id.btn_apply).performClick();

        assertEquals(activity.getString(R.string.lock_dxlock_low_info), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyingALockWithoutTheLockAppOffersToInstallIt() throws Exception {
        installLock("com.example.lock.rain", "Rain");
        DXLockDetailActivity activity = open("com.example.lock.rain");

        activity.findViewById(R.id.btn_apply).performClick();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteOpensTheSystemUninstallForTheLock() throws Exception {
        installLock("com.example.lock.rain", "Rain");
        DXLockDetailActivity activity = open("com.example.lock.rain");
        assertEquals("Rain", ((android.widget.TextView) activity.findViewById(R.id.local_module_detail_title)).getText().toString());

        activity.findViewById(R.id.local_module_detail_delete).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.lock.rain", started.getDataString());
        assertTrue(activity.isFinishing());
    }
}
