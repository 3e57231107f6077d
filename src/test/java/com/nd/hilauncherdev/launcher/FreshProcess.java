package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.sdk.AdvertManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test is a fresh process: the application's once-a-process registrations, kept in statics that
 * outlive a test in Robolectric's sandbox, are cleared before the application starts again.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(AdvertManager.class, "receiver", null);
    }
}
