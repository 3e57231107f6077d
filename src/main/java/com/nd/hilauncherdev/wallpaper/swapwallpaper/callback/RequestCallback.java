package com.nd.hilauncherdev.wallpaper.swapwallpaper.callback;

/**
 * Told how a request for wallpaper styles ended.
 */
public interface RequestCallback {

    void onRequestSuccess(Object result);

    void onRequestFail();
}
