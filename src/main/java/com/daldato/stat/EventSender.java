package com.daldato.stat;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/** Uploads a batch of events, gzipped, to the stat server under the stored key. */
final class EventSender {
    private final EventReporter reporter;
    private final Context mContext;

    EventSender(EventReporter reporter, Context context) {
        this.reporter = reporter;
        this.mContext = context;
    }

    /** True when the server took the batch (HTTP 200). */
    boolean send(String productKey, String data) {
        if (productKey == null || productKey.length() == 0 || data == null) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(com.daldato.dxservices.stat.EventConfig.getUploadUrl(mContext));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("pk", productKey);
            OutputStream out = new GZIPOutputStream(conn.getOutputStream());
            try {
                out.write(data.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
