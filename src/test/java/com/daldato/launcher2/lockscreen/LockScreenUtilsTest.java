package com.daldato.launcher2.lockscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenUtilsTest {

    @Test
    public void aLockScreenIsApplicableOnlyWhenItOffersSettings() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName settings = new ComponentName("com.example.lock", "com.example.lock.Settings");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(settings,
                new IntentFilter("daldato.intent.action.LOCKSCREEN_SETTINGS"));

        assertTrue(LockScreenUtils.isPackageApplicable(context, "com.example.lock"));
        assertFalse(LockScreenUtils.isPackageApplicable(context, "com.example.plain"));
    }
}
