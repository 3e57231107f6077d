/*
 * Downloads an update apk from url into LauncherPaths.getUpdateSaveDir()/fileName.apk and reports
 * each stage to the handler by message code. It sends 1003 once with the total size, 1002 after
 * every chunk with bytes so far and total, 1001 on success and 1000 on failure. start clears the
 * cancel flag and creates theme directories before the thread runs, and run passes a
 * DownloadFileTask holding this thread to NetworkTaskExecutor. Bytes go to a .temp file that is
 * renamed only after the whole body is read and is at least 10 KB. interrupt sets the cancel flag,
 * which the read loop checks after each chunk, and deletes that temp file.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.net.XmlHttpRequest;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.NetworkTaskExecutor;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 下载版本更新apk的线程
 */
public class SoftUpdateDownloadThread extends Thread {

    /**
     * Set to false by start and to true by interrupt. The read loop checks it after every chunk
     * and returns without sending any result message.
     */
    private boolean cancelled = true;
    /**
     * One read fills at most 1024 bytes, so a 1002 progress message is sent for every 1024 bytes
     * or fewer that arrive.
     */
    private static int bufferSize = 1024;
    private Handler handler;
    private String fileName, url;

    public SoftUpdateDownloadThread(Handler handler, String url,
            String fileName) {
        this.handler = handler;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void start() {
        // The flag is cleared before super.start, so the new thread never sees the initial true
        // value as a cancellation.
        cancelled = false;
        ThemeDataManager.createThemeDirectories();
        super.start();
    }

    @Override
    public void run() {
        // 下载文件
        NetworkTaskExecutor.Result response =
                NetworkTaskExecutor.getInstance().execute(
                        new DownloadFileTask(this));
        // A failed executor result is reported with the same code 1000 as a failed download. A
        // successful status sends nothing here, leaving the result messages to downloadFile.
        if (response.status != NetworkTaskExecutor.Result.Status.SUCCEED)
            handler.obtainMessage(1000).sendToTarget();
    }

    /**
     * 从指定的URL下载并保存apk文件
     */
    final void downloadFile() {
        // A null url returns without sending any message, so the handler hears nothing for this
        // case.
        if (url == null)
            return;
        String fileSaveDir = LauncherPaths.getUpdateSaveDir();
        // For fileName "update" this gives <dir>/update.apk, and the temp file becomes
        // <dir>/update.apk.temp, which is the same path interrupt rebuilds.
        String filePath = fileSaveDir + "/" + fileName + ".apk";
        new File(fileSaveDir).mkdirs();

        Log.d("SoftUpdateDownloadThread", "downloadFile:" + url);

        byte[] buffer = new byte[bufferSize];
        long downloadSize = 0;
        HttpURLConnection httpConn = null;

        // For .aspx addresses, one request is sent with redirects turned off, and its Location
        // header, if there is one, replaces url. Without that header url stays as it was. Connect
        // and read timeouts are both 4000 ms.
        if (url.contains(".aspx")) {
            // 不自动跳转，取重定向后的下载地址
            try {
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams,
                        4 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams,
                        4 * 1000);
                HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

                HttpClientParams.setRedirecting(httpParams, false);

                HttpClient httpClient = new DefaultHttpClient(httpParams);
                HttpGet httpGet = null;

                // Spaces are replaced before HttpGet is built, because HttpGet parses the string
                // as a URI and a raw space would make it throw.
                url = url.replaceAll(" ", "%20");
                httpGet = new HttpGet(url);

                try {
                    HttpResponse response = httpClient.execute(httpGet);
                    Header firstHeader = response.getFirstHeader("Location");
                    if (firstHeader != null) {
                        url = firstHeader.getValue();
                    }
                } finally {
                    // Shutting down in finally releases the client's connections whether execute
                    // returns or throws.
                    httpClient.getConnectionManager().shutdown();
                }
                Log.d("SoftUpdateDownloadThread", "down load filePath="
                        + filePath);
            } catch (Exception e) {
                Log.e("SoftUpdateDownloadThread",
                        "HttpClient redirect error, Exception:" + e);
                // A failed redirect lookup reports 1000 and stops before any file is opened.
                handler.obtainMessage(1000).sendToTarget();
                return;
            }
        }

        String directFileTempPath = null;
        BufferedInputStream in = null;
        FileOutputStream out = null;
        RandomAccessFile rAccessFile = null;
        try {
            URL uri = new URL(XmlHttpRequest.encodeUrl(url));
            httpConn = (HttpURLConnection) uri.openConnection();
            httpConn.connect();
            in = new BufferedInputStream(httpConn.getInputStream());
            File downFile = new File(filePath);
            // 先写入临时文件，下载完成后再重命名
            directFileTempPath = filePath + ".temp";
            out = new FileOutputStream(directFileTempPath);
            // getContentLength returns -1 when the server sends no length, and that value is
            // passed on as fileSize unchanged.
            long total = httpConn.getContentLength();
            Bundle bundle = new Bundle();
            bundle.putLong("fileSize", total);
            Message msg = handler.obtainMessage(1003);
            msg.setData(bundle);
            msg.sendToTarget();
            while (true) {
                int dr = in.read(buffer);
                if (dr == -1)
                    break;
                // The check runs after a read succeeds but before the write, so the chunk just
                // read is dropped. finally still runs after this return.
                if (cancelled) {
                    out.close();
                    in.close();
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                    return;
                }
                out.write(buffer, 0, dr);
                downloadSize += dr;
                Bundle progressBundle = new Bundle();
                progressBundle.putLong("downloadedSize", downloadSize);
                progressBundle.putLong("fileSize", total);
                Message progressMsg = handler.obtainMessage(1002);
                progressMsg.setData(progressBundle);
                progressMsg.sendToTarget();
            }
            out.close();
            in.close();
            File tempFile = new File(directFileTempPath);
            rAccessFile = new RandomAccessFile(tempFile, "rw");
            // The file is opened only to read its length. Anything under 10 * 1024 = 10240 bytes,
            // such as a 5000-byte error page, throws into the catch below, which deletes the temp
            // file and sends 1000.
            if (rAccessFile.length() < 10 * 1024) { // 小于10K视为下载失败
                throw new Exception();
            } else {
                tempFile.renameTo(downFile);
            }
            handler.obtainMessage(1001).sendToTarget();
        } catch (Exception e) {
            // Deleting on every failure keeps a partial .temp file from being left behind for the
            // next attempt.
            if (directFileTempPath != null
                    && new File(directFileTempPath).exists()) {
                new File(directFileTempPath).delete();
            }
            Log.e("SoftUpdateDownloadThread", "downfile:" + url
                    + ",Exception:" + e);
            handler.obtainMessage(1000).sendToTarget();
        } finally {
            // On the success and cancel paths the streams are already closed; closing them again
            // has no effect, and closeQuietly ignores nulls.
            closeQuietly(out);
            closeQuietly(in);
            closeQuietly(rAccessFile);
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

    }

    /**
     * IOException from close is swallowed, so one failing close does not stop the remaining
     * cleanup.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // The flag is set after super.interrupt. A blocking socket read is not necessarily woken
        // by the interrupt, so the loop stops at its next chunk.
        cancelled = true;
        String fileSaveDir = LauncherPaths.getUpdateSaveDir();
        String filePath = fileSaveDir + "/" + fileName + ".apk.temp";
        if (filePath != null && new File(filePath).exists()) {
            new File(filePath).delete();
        }
        Log.d("SoftUpdateDownloadThread", "downfile cancelled..");
    }
}
