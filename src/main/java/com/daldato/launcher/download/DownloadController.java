package com.daldato.launcher.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import com.daldato.downloadmgr.DownloadObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads urls to files under the app's "downloads" folder, two at a time, keeping each one's
 * state in DownloadHelper's table and telling the observers of every change. A paused download
 * keeps its partial file and resumes from where it stopped.
 */
public class DownloadController {
    private static final String TAG = "DownloadController";
    private static DownloadController instance;

    private final Context context;
    private final DownloadHelper helper;
    private final CopyOnWriteArrayList<DownloadObserver> observers = new CopyOnWriteArrayList<DownloadObserver>();
    /** Downloads queued or running, by id; a pause marks the job and the worker stops at its next read. */
    private final Map<Long, Job> jobs = new ConcurrentHashMap<Long, Job>();
    /** One lock a download: a resumed job waits until the paused one has closed the file. */
    private final ConcurrentHashMap<Long, Object> fileLocks = new ConcurrentHashMap<Long, Object>();
    ExecutorService executor = Executors.newFixedThreadPool(2);

    private DownloadController(Context context) {
        this.context = context.getApplicationContext();
        this.helper = DownloadHelper.getInstance(context);
    }

    public static synchronized DownloadController getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadController(context);
        }
        return instance;
    }

    public void addListener(DownloadObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeListener(DownloadObserver observer) {
        observers.remove(observer);
    }

    /** Starts a new download of url; a visible one is listed, a hidden one is not. Returns its id. */
    public long startDownload(String url, String title, String category, boolean visible) {
        long id = helper.insert(url, title, category, !visible);
        DownloadTask task = helper.getTask(id);
        if (task != null) {
            enqueue(task);
        }
        return id;
    }

    public void pauseDownload(DownloadTask task) {
        Job job = jobs.remove(task.downloadId);
        if (job != null) {
            job.paused = true;
        }
        if (task.status == DownloadTask.STATUS_RUNNING || task.status == DownloadTask.STATUS_PENDING) {
            task.status = DownloadTask.STATUS_PAUSED;
            if (job == null || job.task.status != DownloadTask.STATUS_RUNNING) {
                // Not reading yet: the worker won't report the pause, so it is stored and told here.
                changed(task);
            }
        }
    }

    public void resumeDownload(DownloadTask task) {
        if (task.status == DownloadTask.STATUS_SUCCESS || jobs.containsKey(task.downloadId)) {
            return;
        }
        enqueue(task);
    }

    /** Stops the download, deletes its file and its row. Returns false when it has already finished. */
    public boolean cancel(DownloadTask task) {
        if (task.status == DownloadTask.STATUS_SUCCESS) {
            return false;
        }
        Job job = jobs.remove(task.downloadId);
        if (job != null) {
            job.cancelled = true;
            job.paused = true;
        }
        if (task.path != null) {
            new File(task.path).delete();
        }
        helper.delete(task.downloadId);
        return true;
    }

    private void enqueue(DownloadTask task) {
        task.status = DownloadTask.STATUS_PENDING;
        changed(task);
        Job job = new Job(task);
        jobs.put(task.downloadId, job);
        executor.execute(job);
    }

    void changed(DownloadTask task) {
        helper.save(task);
        for (DownloadObserver observer : observers) {
            observer.onDownloadChanged(DownloadHelper.toInfo(task));
        }
    }

    File targetFile(DownloadTask task) {
        File dir = context.getExternalFilesDir("downloads");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "downloads");
        }
        dir.mkdirs();
        String name = Uri.parse(task.url).getLastPathSegment();
        return new File(dir, task.downloadId + "-" + (name == null ? "download" : name));
    }

    final class Job implements Runnable {
        final DownloadTask task;
        volatile boolean paused;
        volatile boolean cancelled;

        Job(DownloadTask task) {
            this.task = task;
        }

        public void run() {
            fileLocks.putIfAbsent(task.downloadId, new Object());
            synchronized (fileLocks.get(task.downloadId)) {
                if (!paused) {
                    download();
                }
            }
        }

        private void download() {
            File file = task.path != null ? new File(task.path) : targetFile(task);
            task.path = file.getPath();
            HttpURLConnection conn = null;
            try {
                long start = file.exists() ? file.length() : 0;
                conn = (HttpURLConnection) new URL(task.url).openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                if (start > 0) {
                    conn.setRequestProperty("Range", "bytes=" + start + "-");
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new java.io.IOException("HTTP " + code);
                }
                // A server that ignores the range sends the whole file again.
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                task.downloadedSize = append ? start : 0;
                long length = conn.getContentLength();
                task.totalSize = length < 0 ? 0 : task.downloadedSize + length;
                task.status = DownloadTask.STATUS_RUNNING;
                changed(task);
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file, append);
                try {
                    byte[] buf = new byte[8192];
                    long lastReport = 0;
                    int n;
                    while (!paused && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        task.downloadedSize += n;
                        if (task.downloadedSize - lastReport >= 65536) {
                            lastReport = task.downloadedSize;
                            changed(task);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (paused) {
                    task.status = DownloadTask.STATUS_PAUSED;
                } else {
                    task.status = DownloadTask.STATUS_SUCCESS;
                    task.totalSize = task.downloadedSize;
                    PackageInfo pkg = context.getPackageManager().getPackageArchiveInfo(task.path, 0);
                    if (pkg != null) {
                        task.extra = pkg.packageName;
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "download " + task.downloadId + " failed", e);
                task.status = paused ? DownloadTask.STATUS_PAUSED : DownloadTask.STATUS_FAILED;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                jobs.remove(task.downloadId, this);
            }
            if (cancelled) {
                file.delete();
                helper.delete(task.downloadId);
                return;
            }
            changed(task);
        }
    }
}
