package com.daldato.appupdate;

import java.util.Map;

/**
 * Told how an update check ended: no network, nothing newer, or a newer version with its code,
 * name, description, priority and extra data.
 */
public interface CheckUpdateCallback {

    void onNetworkError();

    void onNoUpate();

    void onUpdateAvailable(int newVersionCode, String newVersionName, String description,
            int priority, Map<String, String> data);

    void onNoUpdateAvailable();
}
