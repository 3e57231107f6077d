package com.daldato.appupdate;

import java.util.Map;

/** Told when a newer version of the app is available. */
public interface UpdateCallback {
    void onUpdateAvailable(int newVersionCode, String newVersionName, String description,
            int priority, Map extras);
}
