package com.bd.launcher.module.update;

import org.json.JSONObject;

/**
 * The SDK's callback: keeps a found update on the updater and passes every result to its current
 * listener.
 */
class UpdateCallbackImpl implements com.baidu.clientupdate.b_2 {

    final ClientUpdater updater;

    UpdateCallbackImpl(ClientUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onFetchError(JSONObject response) {
        if (updater.listener != null) {
            updater.listener.onFetchError(response);
        }
    }

    @Override
    public void onFetchFailed(JSONObject response) {
        if (updater.listener != null) {
            updater.listener.onFetchFailed(response);
        }
    }

    @Override
    public void onFetched(JSONObject response) {
        if (updater.listener != null) {
            updater.listener.onFetched(response);
        }
    }

    @Override
    public void onUpdateFound(com.baidu.clientupdate.b.c info, com.baidu.clientupdate.b.d result,
                              com.baidu.clientupdate.b.b_2 callback) {
        updater.updateInfo = info;
        updater.updateResult = result;
        if (updater.listener != null) {
            updater.listener.onUpdateFound(info, result, callback);
        }
    }
}
