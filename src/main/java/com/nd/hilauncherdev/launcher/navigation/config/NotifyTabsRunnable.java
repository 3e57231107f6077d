package com.nd.hilauncherdev.launcher.navigation.config;

/** Off the UI thread: reads the kept navigation config again and hands its tabs to the listener. */
class NotifyTabsRunnable implements Runnable {

    final NavigationConfigLoader loader;

    NotifyTabsRunnable(NavigationConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.loadCached();
    }
}
