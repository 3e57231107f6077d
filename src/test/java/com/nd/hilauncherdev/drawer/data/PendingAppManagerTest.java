package com.nd.hilauncherdev.drawer.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PendingAppManagerTest {

    /** Ignoring an app drops its new mark and its pending highlight; other apps keep theirs. */
    @Test
    public void ignoredAppsLoseMarksAndPendingHighlight() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(context, null);
        context.getSharedPreferences("drawer_pending_apps", Context.MODE_PRIVATE).edit()
                .putString("pending_app", "com.a/com.a.Main")
                .putStringSet("new_apps", new HashSet<String>(Arrays.asList("com.a/com.a.Main", "com.b/com.b.Main")))
                .commit();
        PendingAppManager manager = PendingAppManager.getInstance();
        assertArrayEquals(new String[] {"com.a", "com.a.Main"}, manager.getPendingApp());

        manager.ignoreApps(Collections.singletonList("com.a"));

        assertFalse(manager.hasPendingApp());
        assertFalse(manager.isNewApp("com.a", "com.a.Main"));
        assertTrue(manager.isNewApp("com.b", "com.b.Main"));
    }
}
