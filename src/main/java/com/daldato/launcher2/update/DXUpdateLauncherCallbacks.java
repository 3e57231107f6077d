/*
 * Forwards update-check results to the Handler passed to the constructor, as Message codes: 0 for
 * no update, 1 for a network error and 2 for an available update. Code 2 carries the version code,
 * priority, description and version name. Each callback that sends first removes its own code's
 * pending messages, so this class leaves at most one message per code queued. The other callbacks
 * only call log and send nothing.
 */
package com.daldato.launcher2.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.daldato.appupdate.CheckUpdateCallback;
import com.daldato.appupdate.InstallApkCallback;
import com.daldato.appupdate.StartDownloadCallback;

import java.util.Map;

public class DXUpdateLauncherCallbacks implements CheckUpdateCallback, InstallApkCallback,
        StartDownloadCallback {

    Handler mHandler;

    /**
     * All messages go to this handler, so they are processed on the thread of the Looper it was
     * built with.
     */
    public DXUpdateLauncherCallbacks(Handler h) {
        mHandler = h;
    }

    public void onNetworkError() {
        log("Network error");
        // removes all previous message first
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
    }

    public void onNoUpate() {
        log("no update");
        // removes all previous message first
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    public void onUpdateAvailable(int newVersionCode, String newVersionName,
            String description, int priority, Map<String, String> data) {
        final String MSG_DES_TAG = "DESCRIPTION";
        final String MSG_NEW_VERSION_NAME_TAG = "NEW_VERSION_NAME";
        log("update available, new version code:" + newVersionCode + ", new version name:"
                + newVersionName + ", description:" + description + ", priority:" + priority);

        // removes all previous message first
        mHandler.removeMessages(2);
        Message msg = new Message();
        msg.what = 2;
        // The version code rides in arg1 and the priority in arg2. The two strings go in a Bundle
        // under DESCRIPTION and NEW_VERSION_NAME, and the receiving handler must read them back
        // with those same keys.
        msg.arg1 = newVersionCode;
        msg.arg2 = priority;
        Bundle b = new Bundle();
        b.putString(MSG_DES_TAG, description);
        b.putString(MSG_NEW_VERSION_NAME_TAG, newVersionName);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }

    /**
     * Unlike onNoUpate, this callback posts no message, so the handler hears nothing from it.
     */
    public void onNoUpdateAvailable() {
        log("no update available");

    }

    public void onArchiveNotFound() {
        log("apk not found");
    }

    public void onInvalidArchive() {
        log("invalid apk");
    }

    public void onVersionOld() {
        log("version too old");
    }

    public void onStartToInstall() {
        log("start to install");
    }

    public void onStartDownload() {
        log("start to download");
    }

    private void log(String msg) {
    }

}
