package com.nd.hilauncherdev.launcher.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStateCheckerAppsTest {

    @Test
    public void theDrawerCountsAsInitializedOnlyAfterASuccessfulSave() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(DataStateChecker.saveAppsInitialized(context, new DataStateChecker.StateCallback() {
            @Override
            public boolean check() {
                return false;
            }
        }));
        assertFalse(DataStateChecker.isAppsInitialized(context));

        assertTrue(DataStateChecker.saveAppsInitialized(context, new DataStateChecker.StateCallback() {
            @Override
            public boolean check() {
                return true;
            }
        }));
        assertTrue(DataStateChecker.isAppsInitialized(context));
    }
}
