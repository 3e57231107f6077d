package com.nd.hilauncherdev.kitset.undaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The uninstall page's data is recorded at the launcher's start, at most once a day. */
@RunWith(RobolectricTestRunner.class)
public class DailyRecordUninstallWebDataTest {

    @Test
    public void recordsOnceADay() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(DailyRecordUninstallWebData.PREFS, Context.MODE_PRIVATE);
        DailyRecordUninstallWebData.getInstance().onLauncherStart(context);
        long first = prefs.getLong("record_time", 0);
        assertTrue(first > 0);

        prefs.edit().putLong("record_time", first - 1000).commit();
        DailyRecordUninstallWebData.getInstance().onLauncherStart(context);
        assertEquals(first - 1000, prefs.getLong("record_time", 0));

        prefs.edit().putLong("record_time", first - DailyRecordUninstallWebData.DAY).commit();
        DailyRecordUninstallWebData.getInstance().onLauncherStart(context);
        assertTrue(prefs.getLong("record_time", 0) >= first);
    }
}
