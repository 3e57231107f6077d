package com.es.common;

import com.es.ads.AdRequest;
import com.es.model.Promoter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one advertised apk into the app's download folder, reports the finished download to
 * the ad's report URL, and opens the installer.
 */
public final class DownloadTask extends Thread {
    private final DownloadingService service;
    private final Context context;
    private final String adName;
    private final String adUrl;
    private final String reportLog;

    DownloadTask(DownloadingService service, Context context, String adName, String adUrl, String reportLog) {
        this.service = service;
        this.context = context;
        this.adName = adName;
        this.adUrl = adUrl;
        this.reportLog = reportLog;
        service.markDownloading(adUrl);
    }

    /**
     * A promoted app the user chose to download: hands it to the DownloadingService, which runs the
     * download; this object itself is not started.
     */
    public DownloadTask(Context context, Promoter promoter, int position, int flag, AdRequest request) {
        this.service = null;
        this.context = context;
        this.adName = promoter.appName != null && promoter.appName.length() > 0 ? promoter.appName : promoter.packageName;
        this.adUrl = promoter.url;
        this.reportLog = null;
        context.startService(new Intent(context, DownloadingService.class)
                .putExtra("adName", adName).putExtra("adUrl", adUrl));
    }

    static File targetFile(Context context, String adName) {
        File dir = new File(context.getFilesDir(), "es_download");
        dir.mkdirs();
        return new File(dir, adName.replaceAll("[^\\w.-]", "_") + ".apk");
    }

    @Override
    public void run() {
        File file = targetFile(context, adName);
        try {
            fetch(adUrl, file);
            Logger.debug(service.logTag, "downloaded " + adUrl + " to " + file);
            if (reportLog != null && reportLog.length() > 0) {
                fetch(reportLog, null);
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        } catch (IOException e) {
            Logger.debug(service.logTag, "download failed: " + adUrl + ": " + e);
            file.delete();
        } finally {
            service.finishDownload(adUrl);
        }
    }

    /** GETs url; with a file the body is saved to it, else it is read and dropped. */
    private static void fetch(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = file == null ? null : new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (out != null) {
                        out.write(buf, 0, n);
                    }
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
        } finally {
            conn.disconnect();
        }
    }
}
