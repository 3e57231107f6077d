package com.daldato.appupdate;

import java.util.Map;

/** The newer version found by an update check, as UpdateManager2 hands it to its callback. */
class UpdateResult {
    int versionCode;
    String versionName;
    String description;
    int priority;
    Map extras;
}
