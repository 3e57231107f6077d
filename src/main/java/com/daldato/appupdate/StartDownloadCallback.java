package com.daldato.appupdate;

/** Told when the update archive starts to download. */
public interface StartDownloadCallback {

    void onStartDownload();
}
