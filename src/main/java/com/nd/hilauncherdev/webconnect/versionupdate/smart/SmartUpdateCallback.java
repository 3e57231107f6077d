package com.nd.hilauncherdev.webconnect.versionupdate.smart;

/** Receives the smart update offer that a strategy loaded. */
public interface SmartUpdateCallback {

    void onInfoReady(SmartUpdateInfo info);
}
