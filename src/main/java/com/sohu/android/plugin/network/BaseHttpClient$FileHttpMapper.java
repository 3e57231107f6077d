/*
 * Streams an HTTP response body into a file under savePath, named from the URL's host and path,
 * and returns that File. mapEntity reads any Content-Range header to find the offset of the
 * received bytes and the full size. It then sizes the file, seeks to that offset and copies the
 * stream in 4 KB chunks. The optional progress callback gets onBegin once, then onProgress with
 * the total and a running byte count. doRequest disconnects the connection after mapEntity returns
 * or throws.
 */
package com.sohu.android.plugin.network;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseHttpClient$FileHttpMapper extends BaseHttpClient$HttpResponseMapper {
    String savePath;
    BaseHttpClient$HttpProgressCallBack progressCallBack;

    public BaseHttpClient$FileHttpMapper(String savePath,
            BaseHttpClient$HttpProgressCallBack progressCallBack) {
        this.savePath = savePath;
        this.progressCallBack = progressCallBack;
    }

    protected String buildFilePath(URL url) {
        String host = url.getHost();
        String path = url.getPath();
        if (hasParentSegment(host) || hasParentSegment(path)) {
            throw new IllegalArgumentException("invalid download path: " + url);
        }
        return savePath + File.separator + host + File.separator
                + path;
    }

    private static boolean hasParentSegment(String s) {
        if (s == null) {
            return false;
        }
        // Splits on both / and \ so either separator counts, and a segment must be exactly .. to
        // match.
        for (String seg : s.split("[/\\\\]")) {
            if ("..".equals(seg)) {
                return true;
            }
        }
        return false;
    }

    public File mapEntity(HttpURLConnection conn) throws IOException {
        File f = null;
        RandomAccessFile rf = null;
        try {
            long startPosition = 0;
            long len = conn.getContentLength();
            String contentRange = conn.getHeaderField("Content-Range");
            if (!TextUtils.isEmpty(contentRange)) {
                contentRange = contentRange.trim();
                // For "bytes 100-199/1000" this yields start 100 and total 1000. A header without
                // "bytes " or "/" throws ArrayIndexOutOfBoundsException.
                String rh = contentRange.split("bytes ")[1];
                String info[] = rh.split("-");
                startPosition = Long.valueOf(info[0]);
                String total = info[1].split("/")[1];
                len = Long.valueOf(total);
            }

            InputStream datau = conn.getInputStream();
            f = new File(buildFilePath(conn.getURL()));
            File dir = f.getParentFile();
            // Removes a plain file occupying the parent's name before creating directories. If
            // mkdirs fails, opening the RandomAccessFile below throws.
            if (!dir.isDirectory()) {
                dir.delete();
                dir.mkdirs();
            }

            // Mode rws writes content and metadata to storage synchronously on every write.
            rf = new RandomAccessFile(f, "rws");
            // A known total sets the whole file length up front so writing at an offset works. An
            // unknown length, -1 from getContentLength, truncates the file to startPosition.
            if (len >= 0) {
                rf.setLength(len);
            } else {
                rf.setLength(startPosition);
            }
            rf.seek(startPosition);

            byte[] buf = new byte[4096];
            int pos = 0;
            long toPos = startPosition;

            if (progressCallBack != null) {
                String contentType = conn.getContentType();
                progressCallBack.onBegin(conn.getURL(), f,
                        contentType);
                progressCallBack.onProgress(len, startPosition);
            }
            while ((pos = datau.read(buf)) >= 0) {
                rf.write(buf, 0, pos);
                toPos += pos;
                if (progressCallBack != null) {
                    progressCallBack.onProgress(len, toPos);
                }
            }
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (Exception e) {
                }
            }
        }
        return f;
    }
}
