package com.nd.hilauncherdev.launcher.support;

/**
 * Listens to the home screen's events; told when the screen it belongs to is hidden.
 */
public interface LauncherListener {

    void onHide();
}
