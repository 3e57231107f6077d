package com.nd.hilauncherdev.push;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushCleanerTest {

    @Test
    public void clearEmptiesTheStoredMessages() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(context, null);
        context.getSharedPreferences(PushCleaner.PREFS, Context.MODE_PRIVATE).edit().putString("m1", "hello").commit();

        PushCleaner.clear();

        assertTrue(context.getSharedPreferences(PushCleaner.PREFS, Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
