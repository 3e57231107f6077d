package com.bd.launcher.module.update;

import android.util.Log;

import org.json.JSONObject;

/**
 * Listener of a check started because the network is up: only a found update is shown.
 */
class OnlineUpdateListener implements ClientUpdater.UpdateListener {

    final ClientUpdater updater;

    OnlineUpdateListener(ClientUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onFetchFailed(JSONObject response) {
        Log.d(ClientUpdater.TAG, "online check failed");
    }

    @Override
    public void onFetchError(JSONObject response) {
        Log.d(ClientUpdater.TAG, "online check error");
    }

    @Override
    public void onFetched(JSONObject response) {
        Log.d(ClientUpdater.TAG, "online check: no update");
    }

    @Override
    public void onUpdateFound(com.baidu.clientupdate.b.c app_info, com.baidu.clientupdate.b.d updateResult,
                              com.baidu.clientupdate.b.b_2 callback) {
        updater.context.startActivity(ClientUpdater.createUpdateIntent(app_info));
    }
}
