package com.daldato.appupdate;

import java.util.Map;

/** The newer version found by an update check, as UpdateManager2 hands it to its callback. */
public class UpdateResult {
    public int versionCode;
    public String versionName;
    public String description;
    public int priority;
    public Map extras;
}
