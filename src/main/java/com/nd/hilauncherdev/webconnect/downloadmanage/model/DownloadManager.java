package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download tasks, by id: a task downloads its url into savedDir/savedName through a
 * ".temp" file, keeps its state and progress, can be paused (a resumed task goes on from the
 * bytes it has) and cancelled.
 */
public class DownloadManager implements ServiceConnection {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private static final int TIMEOUT = 20 * 1000;

    private final Map<String, BaseDownloadInfo> tasks = INSTANCE == null
            ? new LinkedHashMap<String, BaseDownloadInfo>() : INSTANCE.tasks;

    private static final Map<BaseDownloadInfo, Thread> WORKERS = new IdentityHashMap<BaseDownloadInfo, Thread>();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    DownloadManager() {
    }

    /** A connection to DownloadServerService; it reads the tasks of getInstance(). */
    public DownloadManager(Context context) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /** The tasks by id, as they are now. */
    public Map<String, BaseDownloadInfo> getDownloadInfoMap() {
        synchronized (INSTANCE.tasks) {
            return new LinkedHashMap<String, BaseDownloadInfo>(INSTANCE.tasks);
        }
    }

    /**
     * Takes the task and starts it; a task with this id that is still running is kept instead.
     * The callback gets Boolean.TRUE when the task was taken.
     */
    public boolean addTask(BaseDownloadInfo info, DownloadCallback callback) {
        boolean added = addTask(info, true);
        if (callback != null) {
            callback.onResult(added);
        }
        return added;
    }

    /**
     * Takes the task; it starts now when start is true, else it waits paused for start().
     */
    public boolean addTask(BaseDownloadInfo info, boolean start) {
        if (info == null || info.getId() == null) {
            return false;
        }
        synchronized (tasks) {
            BaseDownloadInfo old = tasks.get(info.getId());
            if (old != null && isRunning(old)) {
                return false;
            }
            tasks.put(info.getId(), info);
        }
        if (start) {
            submit(info);
        } else {
            info.setState(BaseDownloadInfo.STATE_PAUSE);
        }
        return true;
    }

    public boolean addDownload(BaseDownloadInfo info, DownloadCallback callback) {
        return addTask(info, callback);
    }

    public boolean addDownloadTask(BaseDownloadInfo info, DownloadCallback callback) {
        return addTask(info, callback);
    }

    public boolean enqueue(BaseDownloadInfo info, boolean start) {
        return addTask(info, start);
    }

    public void addDownloads(List<BaseDownloadInfo> infos, boolean start) {
        for (BaseDownloadInfo info : infos) {
            addTask(info, start);
        }
    }

    /**
     * The theme task with this server id was installed as the local theme themeId: the task keeps
     * that id ("themeid") and counts as finished.
     */
    public static void updateInstalledTheme(Context context, String serverThemeID, String themeId) {
        BaseDownloadInfo info = INSTANCE.getTask(serverThemeID);
        if (info == null) {
            return;
        }
        info.putAdditionInfo("themeid", themeId);
        info.setState(BaseDownloadInfo.STATE_FINISHED);
    }

    public BaseDownloadInfo getTask(String id) {
        synchronized (tasks) {
            return tasks.get(id);
        }
    }

    /** The ids (package names, for apps) of the downloads that have finished. */
    public static List<String> getDownloadedPackages(Context context) {
        List<String> ids = new ArrayList<String>();
        for (BaseDownloadInfo info : getInstance().getTasks()) {
            if (info.getState() == BaseDownloadInfo.STATE_FINISHED) {
                ids.add(info.getIdentification());
            }
        }
        return ids;
    }

    public List<BaseDownloadInfo> getTasks() {
        synchronized (tasks) {
            return new ArrayList<BaseDownloadInfo>(tasks.values());
        }
    }

    /**
     * Starts (or goes on with) a task that is not running.
     */
    public boolean start(String id, boolean notify) {
        BaseDownloadInfo info = getTask(id);
        if (info == null || isRunning(info)) {
            return false;
        }
        submit(info);
        return true;
    }

    public boolean resume(String id, boolean notify) {
        return start(id, notify);
    }

    public void continueDownload(String id, DownloadCallback callback) {
        boolean started = start(id, true);
        if (callback != null) {
            callback.onResult(started);
        }
    }

    /**
     * Stops a running task; it keeps what it has downloaded.
     */
    public boolean pause(String id, boolean notify) {
        BaseDownloadInfo info = getTask(id);
        if (info == null || !isRunning(info)) {
            return false;
        }
        info.setState(BaseDownloadInfo.STATE_PAUSE);
        return true;
    }

    public void pauseDownload(String id, DownloadCallback callback) {
        boolean paused = pause(id, true);
        if (callback != null) {
            callback.onResult(paused);
        }
    }

    /**
     * Forgets the task and deletes what it downloaded so far.
     */
    public boolean cancel(String id, boolean notify) {
        BaseDownloadInfo info;
        synchronized (tasks) {
            info = tasks.remove(id);
        }
        if (info == null) {
            return false;
        }
        info.setState(BaseDownloadInfo.STATE_NONE);
        new File(info.getSavedFilePath() + ".temp").delete();
        return true;
    }

    private static boolean isWorker(BaseDownloadInfo info) {
        synchronized (WORKERS) {
            return WORKERS.get(info) == Thread.currentThread();
        }
    }

    private static boolean isRunning(BaseDownloadInfo info) {
        return info.getState() == BaseDownloadInfo.STATE_DOWNLOADING
                || info.getState() == BaseDownloadInfo.STATE_WAITING;
    }

    private void submit(final BaseDownloadInfo info) {
        info.setState(BaseDownloadInfo.STATE_WAITING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    /**
     * Downloads the task's url, going on from the bytes of its ".temp" file.
     */
    void download(BaseDownloadInfo info) {
        if (info.getState() != BaseDownloadInfo.STATE_WAITING) {
            return;
        }
        synchronized (WORKERS) {
            WORKERS.put(info, Thread.currentThread());
        }
        info.setState(BaseDownloadInfo.STATE_DOWNLOADING);
        File target = new File(info.getSavedFilePath());
        File temp = new File(target.getPath() + ".temp");
        HttpURLConnection conn = null;
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            long have = temp.exists() ? temp.length() : 0;
            conn = (HttpURLConnection) new URL(com.nd.hilauncherdev.net.ServerRequest.resolve(info.getDownloadUrl())).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                have = 0;
            }
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : have + length;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(temp, append);
            try {
                byte[] buffer = new byte[8192];
                long done = have;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.getState() != BaseDownloadInfo.STATE_DOWNLOADING || !isWorker(info)) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    showProgress(info, done, total);
                }
                if (!isWorker(info)) {
                    return;
                }
                showProgress(info, done, done);
            } finally {
                out.close();
                in.close();
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot save " + target);
            }
            info.progress = 100;
            info.setState(BaseDownloadInfo.STATE_FINISHED);
            sendState(info);
        } catch (Exception e) {
            e.printStackTrace();
            if (info.getState() == BaseDownloadInfo.STATE_DOWNLOADING && isWorker(info)) {
                info.setState(BaseDownloadInfo.STATE_FAILED);
                sendState(info);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            synchronized (WORKERS) {
                if (WORKERS.get(info) == Thread.currentThread()) {
                    WORKERS.remove(info);
                }
            }
        }
    }

    private static void showProgress(BaseDownloadInfo info, long done, long total) {
        int before = info.progress;
        info.downloadedSize = StringUtil.formatSize(done, 2);
        info.totalSize = total < 0 ? "?" : StringUtil.formatSize(total, 2);
        // 100 is told once, with the finished state, when the file is saved under its name
        info.progress = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
        if (info.progress != before) {
            sendState(info);
        }
    }

    /**
     * Tells the app's download receivers ("com.daldato.dxhome_APK_DOWNLOAD_STATE") a task's state,
     * progress and sizes.
     */
    static void sendState(BaseDownloadInfo info) {
        Context context = LauncherPaths.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.daldato.dxhome_APK_DOWNLOAD_STATE");
        intent.putExtra("identification", info.getIdentification());
        intent.putExtra("download_url", info.getDownloadUrl());
        intent.putExtra("state", info.getState());
        intent.putExtra("progress", info.progress);
        intent.putExtra("download_size", info.downloadedSize);
        intent.putExtra("total_size", info.totalSize);
        context.sendBroadcast(intent);
    }
}
