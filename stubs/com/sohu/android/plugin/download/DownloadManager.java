// Stand-in for the Sohu plug-in framework's downloader (closed SDK): downloads each request on a worker thread into the app's files
// and broadcasts com.sohu.plugin.action.DOWNLOAD_SUCCESS / DOWNLOAD_FAILED with the request's tag as data.
package com.sohu.android.plugin.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
    private static DownloadManager sInstance;

    private final Context context;
    private final Map<Long, DownloadRequest> requests = new HashMap<Long, DownloadRequest>();
    private long nextId = 1;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager(context);
        }
        return sInstance;
    }

    public synchronized DownloadRequest getDownloadRequestOfUrl(String url) {
        for (DownloadRequest r : requests.values()) {
            if (r.url.equals(url)) {
                return r;
            }
        }
        return null;
    }

    /** The downloaded file of a finished request, or null. */
    public synchronized Uri getUriForDownloadedFile(long id) {
        DownloadRequest r = requests.get(id);
        return r == null || !r.done ? null : Uri.fromFile(r.file);
    }

    public synchronized long enqueue(final DownloadRequest request) {
        final long id = nextId++;
        File dir = new File(context.getFilesDir(), "sohu_plugin_download");
        dir.mkdirs();
        request.file = new File(dir, id + ".apk");
        requests.put(id, request);
        new Thread("SHPluginDownload#" + id) {
            @Override
            public void run() {
                boolean ok = fetch(request);
                synchronized (DownloadManager.this) {
                    request.done = ok;
                }
                if (request.tag != null) {
                    Intent intent = new Intent(ok ? "com.sohu.plugin.action.DOWNLOAD_SUCCESS"
                            : "com.sohu.plugin.action.DOWNLOAD_FAILED", Uri.parse(request.tag));
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }
            }
        }.start();
        return id;
    }

    private static boolean fetch(DownloadRequest request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            request.progress.totalSize = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(request.file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                request.progress.downloadedSize += n;
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static class DownloadProgressInfo {
        public long downloadedSize;
        public long totalSize;
    }

    public static class DownloadRequest {
        final String url;
        final DownloadProgressInfo progress = new DownloadProgressInfo();
        int allowedNetType;
        String md5;
        long expTime;
        long fileSize;
        String tag;
        File file;
        boolean done;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public DownloadRequest setAllowedNetType(int netType) {
            allowedNetType = netType;
            return this;
        }

        public DownloadRequest setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public DownloadRequest setExpTime(long expTime) {
            this.expTime = expTime;
            return this;
        }

        public DownloadRequest setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public DownloadRequest setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public DownloadProgressInfo getProgressInfo() {
            return progress;
        }
    }
}
