package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the launcher's download tasks by id; clients bind to read them. */
public class DownloadServerService extends Service {

    private static final Map<String, BaseDownloadInfo> TASKS =
            Collections.synchronizedMap(new LinkedHashMap<String, BaseDownloadInfo>());

    /** What a bound client gets. */
    public class LocalBinder extends Binder {
        public Map<String, BaseDownloadInfo> getDownloadInfoMap() {
            return TASKS;
        }
    }

    private final IBinder binder = new LocalBinder();

    /** Adds or replaces a task. */
    public static void addTask(BaseDownloadInfo info) {
        TASKS.put(info.getId(), info);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
