package com.nd.hilauncherdev.launcher.navigation.config;

/** Off the UI thread: asks the server for a newer navigation config. */
class FetchRemoteRunnable implements Runnable {

    final NavigationConfigLoader loader;

    FetchRemoteRunnable(NavigationConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fetchRemote();
    }
}
