package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Map;

/**
 * A screen's link to DownloadServerService: binds it when made, tells the callback (a Boolean[] of
 * one) TRUE once connected, FALSE when the bind fails, and works on the service's tasks.
 */
public class DownloadTaskManager implements ServiceConnection {

    private final Context context;
    private DownloadCallback callback;
    private DownloadServerService.LocalBinder binder;
    private boolean bound;

    public DownloadTaskManager(Context context) {
        this.context = context;
        try {
            bound = context.bindService(new Intent(context, DownloadServerService.class), this,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
        if (!bound && callback != null) {
            callback.onResult(new Boolean[] { Boolean.FALSE });
        }
    }

    public boolean isConnected() {
        return binder != null;
    }

    /** The service's tasks by id, or null while not connected. */
    public Map<String, BaseDownloadInfo> getDownloadTasks() {
        return binder == null ? null : binder.getDownloadInfoMap();
    }

    /** Drops the task and what it downloaded so far. */
    public boolean deleteTask(String id) {
        return DownloadManager.getInstance().cancel(id, true);
    }

    /** The task of that id, or null. */
    public BaseDownloadInfo getTask(String id) {
        return DownloadManager.getInstance().getTask(id);
    }

    public boolean pauseTask(String id, boolean notify) {
        return DownloadManager.getInstance().pause(id, notify);
    }

    /** Stops the task, keeping what it downloaded (it can resume). */
    public boolean stopTask(String id) {
        return DownloadManager.getInstance().pause(id, true);
    }

    public void release() {
        if (bound) {
            bound = false;
            binder = null;
            context.unbindService(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service instanceof DownloadServerService.LocalBinder) {
            binder = (DownloadServerService.LocalBinder) service;
        }
        if (callback != null) {
            callback.onResult(new Boolean[] { Boolean.valueOf(binder != null) });
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
    }
}
