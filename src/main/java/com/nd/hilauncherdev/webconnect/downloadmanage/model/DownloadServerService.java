package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Map;

/** Keeps the download tasks running while the launcher's screens bind to it. */
public class DownloadServerService extends Service {

    /** What a bound client gets. */
    public class LocalBinder extends Binder {
        public Map<String, BaseDownloadInfo> getDownloadInfoMap() {
            return DownloadManager.getInstance().getDownloadInfoMap();
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * "[package].FORWARD_SERVICE": a screen hands over a download (identification, fileType,
     * downloadUrl, title, savedDir, savedName, iconPath), which is queued and started.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && (getPackageName() + ".FORWARD_SERVICE").equals(intent.getAction())) {
            BaseDownloadInfo info = new BaseDownloadInfo(intent.getStringExtra("identification"),
                    intent.getIntExtra("fileType", 0), intent.getStringExtra("downloadUrl"),
                    intent.getStringExtra("title"), intent.getStringExtra("savedDir"),
                    intent.getStringExtra("savedName"), intent.getStringExtra("iconPath"));
            DownloadManager.getInstance().addTask(info, true);
        }
        return START_NOT_STICKY;
    }
}
