package com.nd.hilauncherdev.settings.assit.movedesk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoveDeskItemPreActivityTest {

    @Test
    public void listsTheOtherHomeApps() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName other = new ComponentName("com.other.home", "com.other.home.Home");
        shadowOf(pm).addActivityIfNotPresent(other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(other, filter);

        MoveDeskItemPreActivity activity = Robolectric.buildActivity(MoveDeskItemPreActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.adapter == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, activity.adapter.getCount());
    }
}
