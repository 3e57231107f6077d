package com.nd.hilauncherdev.launcher;

import com.baidu.dynamicloader.info.UpdateChecker;
import com.nd.hilauncherdev.sdk.AdvertManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test is a fresh process: the once-a-process registrations and the plug-in records, kept in statics
 * that outlive a test in Robolectric's sandbox, are cleared before the application starts again.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(AdvertManager.class, "receiver", null);
        ReflectionHelpers.setStaticField(UpdateChecker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.nd.hilauncherdev.launcher.navigation.settings.NavigationSettingsPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(com.nd.weather.widget.WeatherLinkTools.class, "instance", null);
    }
}
