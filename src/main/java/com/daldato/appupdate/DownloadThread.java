package com.daldato.appupdate;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** Downloads one apk over HTTP into the download folder, telling its listener the progress. */
class DownloadThread extends Thread {

    /** Told the progress and the outcome of a download. */
    interface Listener {
        void onProgress(long done, long total);

        void onFinished(String filePath);

        void onFailed(int status);
    }

    final Context mContext;
    final DownloadState state;
    private final DownloadNetworkPolicy policy;
    private final Listener listener;

    DownloadThread(Context context, DownloadNetworkPolicy policy, Listener listener) {
        this.mContext = context;
        this.policy = policy;
        this.listener = listener;
        this.state = new DownloadState(this, policy);
        state.tempPath = state.filePath + ".tmp";
    }

    static String normalizeMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        mimeType = mimeType.trim().toLowerCase();
        int semicolon = mimeType.indexOf(';');
        return semicolon != -1 ? mimeType.substring(0, semicolon) : mimeType;
    }

    void cancel() {
        state.cancelled = true;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void run() {
        DefaultHttpClient client = HttpClientFactory.createHttpClient(null);
        InputStream in = null;
        try {
            HttpResponse response = client.execute(new HttpGet(policy.url));
            int status = response.getStatusLine().getStatusCode();
            if (DownloadStatus.isStatusError(status)) {
                listener.onFailed(status);
                return;
            }
            HttpEntity entity = response.getEntity();
            long total = entity.getContentLength();
            in = entity.getContent();
            state.outputStream = new FileOutputStream(state.tempPath);
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (state.cancelled) {
                    in.close();
                    state.outputStream.close();
                    new File(state.tempPath).delete();
                    return;
                }
                state.outputStream.write(buffer, 0, n);
                done += n;
                listener.onProgress(done, total);
            }
            in.close();
            state.outputStream.close();
            if (!new File(state.tempPath).renameTo(new File(state.filePath))) {
                listener.onFailed(500);
                return;
            }
            listener.onFinished(state.filePath);
        } catch (IOException e) {
            closeQuietly(in);
            closeQuietly(state.outputStream);
            new File(state.tempPath).delete();
            listener.onFailed(500);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
