package com.baidu.dx.personalize.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.lock.aidl.ILockService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockServiceUtilTest {

    /** The lock app's service, as the launcher sees it once bound. */
    static class FakeLockService extends ILockService.Stub {
        final List<String> calls = new ArrayList<String>();

        public void setLockEnabled(boolean enabled) { calls.add("enabled " + enabled); }
        public int getLockState() { return 2; }
        public void reset() { calls.add("reset"); }
        public void applyTheme(String packageName, boolean apply) { calls.add("apply " + packageName); }
        public void setPassword(String password, boolean enabled) { calls.add("password"); }
    }

    private static Application installLockApp(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        ThemeShopHelper.init(app);
        PackageInfo info = new PackageInfo();
        info.packageName = "cn.com.nd.s";
        info.versionCode = versionCode;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        return app;
    }

    @After
    public void disconnect() {
        LockServiceUtil.lockService = null;
    }

    @Test
    public void applyingALockThemeGoesThroughTheBoundServiceAndKeepsItsState() {
        Application app = installLockApp(374);
        FakeLockService service = new FakeLockService();
        new LockServiceConnection().onServiceConnected(new ComponentName("cn.com.nd.s", "LockStateService"), service);

        assertTrue(LockServiceUtil.applyLockTheme("com.example.lock.theme", true));
        assertEquals("[reset, apply com.example.lock.theme]", service.calls.toString());
        assertEquals(2, app.getSharedPreferences("dx_lock_settings", 0).getInt("lock_state", -1));
    }

    @Test
    public void anOldLockAppIsNotUsed() {
        installLockApp(373);
        FakeLockService service = new FakeLockService();
        new LockServiceConnection().onServiceConnected(new ComponentName("cn.com.nd.s", "LockStateService"), service);

        assertFalse(LockServiceUtil.isLockAppInstalled(RuntimeEnvironment.getApplication()));
        assertFalse(LockServiceUtil.startLockService());
        assertTrue(service.calls.isEmpty());
    }
}
