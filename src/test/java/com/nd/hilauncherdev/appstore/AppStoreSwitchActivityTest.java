package com.nd.hilauncherdev.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppStoreSwitchActivityTest {

    @Test
    public void withoutTheStoreInstalledTheGamesPageOfTheMarketOpens() {
        Intent start = new Intent().putExtra("MYACTION", 1);
        AppStoreSwitchActivity activity = Robolectric.buildActivity(AppStoreSwitchActivity.class, start).create().get();

        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://search?q=games", opened.getDataString());
        assertTrue(activity.isFinishing());
    }
}
