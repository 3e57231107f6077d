package com.nd.hilauncherdev.webconnect.versionupdate.smart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartUpdateManagerTest {

    @Test
    public void withoutAnAppStoreNoSmartUpdateIsOffered() {
        DefaultUpdateStrategy strategy = SmartUpdateManager.getInstance().getStrategy();
        assertNotNull(strategy);
        assertFalse(strategy.isAvailable(RuntimeEnvironment.getApplication()));
    }
}
