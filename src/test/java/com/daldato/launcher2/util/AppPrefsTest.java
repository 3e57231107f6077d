package com.daldato.launcher2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void pullTimeIsMinusOneUntilAPullIsMade() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(-1, AppPrefs.getPullTime(context));
        AppPrefs.setPullTime(context, 1234L);
        assertEquals(1234L, AppPrefs.getPullTime(context));
    }

    @Test
    public void savingTheMarketListStampsItsTime() {
        Context context = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        AppPrefs.saveMarketPortContent(context, "[]");
        assertEquals("[]", AppPrefs.getMarketPortContent(context));
        assertTrue(AppPrefs.getMarketPortUpdateTime(context) >= before);
    }

    @Test
    public void clearingAPackageKeepsOtherSettings() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("com.example.theme.font", "x").commit();
        AppPrefs.setLockScreenPackage(context, "com.example.lock");

        AppPrefs.clearPackageSettings(context, "com.example.theme");

        assertNull(context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE)
                .getString("com.example.theme.font", null));
        assertEquals("com.example.lock", AppPrefs.getLockScreenPackage(context));
    }

    @Test
    public void initSettingsRecordsTheVersionOnlyOnTheFirstRun() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.initSettings(context);
        assertEquals(1, AppPrefs.getLastVersionCode(context));

        AppPrefs.setLastVersionCode(context, 7);
        AppPrefs.initSettings(context);
        assertEquals(7, AppPrefs.getLastVersionCode(context));
    }
}
