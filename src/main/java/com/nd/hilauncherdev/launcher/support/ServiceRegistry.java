package com.nd.hilauncherdev.launcher.support;

import com.nd.hilauncherdev.app.install.AppInstallReceiver;
import com.nd.hilauncherdev.kitset.config.PreferenceHelper;
import com.nd.hilauncherdev.theme.download.ThemeDownloadHelper;

/**
 * The shared helpers the application registers once at start.
 */
public final class ServiceRegistry {

    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private PreferenceHelper preferenceHelper;
    private AppInstallReceiver appInstallReceiver;
    private ThemeDownloadHelper themeDownloadHelper;

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public void registerPreferenceHelper(PreferenceHelper helper) {
        preferenceHelper = helper;
    }

    public void registerAppInstallReceiver(AppInstallReceiver receiver) {
        appInstallReceiver = receiver;
    }

    public void registerThemeDownloadHelper(ThemeDownloadHelper helper) {
        themeDownloadHelper = helper;
    }

    public PreferenceHelper getPreferenceHelper() {
        return preferenceHelper;
    }

    public AppInstallReceiver getAppInstallReceiver() {
        return appInstallReceiver;
    }

    public ThemeDownloadHelper getThemeDownloadHelper() {
        return themeDownloadHelper;
    }
}
