/*
 * Downloads one APK on its own thread, copying the online service agent's stream into the file the
 * manager opens. It reports start, progress and end to the online task manager's listeners. The
 * volatile interrupted flag, checked after every byte, lets another thread stop it. Unless the
 * task is interrupted before its thread runs, the finally block closes both streams, reports the
 * end and has the manager start the next pending task.
 */
package com.daldato.launcher2.online;

import com.daldato.launcher2.config.ServerEnvironment;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.http.conn.EofSensorInputStream;

class DownloadTask implements Runnable {

    final DownloadManager manager;

    private String mId;
    private String mUrl;
    private OnlineServiceAgent dataSource;
    String taskKey;
    private long totalSize;
    private String label;
    private String fileName;

    public DownloadTask(DownloadManager m, OnlineServiceAgent dB, String id, String url, String key, long numBytes, String label, String fileName) {
        manager = m;
        interrupted = false;
        output = null;
        this.dataSource = dB;
        this.mId = id;
        this.mUrl = url;
        this.taskKey = key;
        this.totalSize = numBytes;
        this.label = label;
        this.fileName = fileName;
    }

    private volatile boolean interrupted;
    private OutputStream output;
    private InputStream input;

    public void setInterrupted(boolean b) {
        interrupted = b;
    }

    public void startTask() {
        // Registering under the key replaces any task already active for it, and that older task
        // is flagged to stop.
        DownloadTask task = (DownloadTask)manager.activeTasks.put(taskKey, this);
        if (null != task) {
            task.interrupted = true;
        }
        mThread = new Thread(this);
        mThread.start();
    }

    /**
     * Reads one byte at a time so the interrupted flag is checked after each byte. Returns -1 only
     * if the stream ends before any byte is read. An IOException after some bytes ends the chunk
     * with what was read so far.
     */
    public int readChunk(InputStream is, byte[] b, int off, int len) throws IOException {
        if (off > b.length || off < 0) {
            throw new ArrayIndexOutOfBoundsException("Offset out of bounds: " + off);
        }
        if (len < 0 || len > (b.length - off)) {
            throw new ArrayIndexOutOfBoundsException("Length out of bounds: " + len);
        }
        int count = 0;
        while (count < len) {
            int cur;
            try {
                cur = is.read();
            } catch (IOException e) {
                if (count == 0) {
                    throw e;
                }
                break;
            }
            if (cur == -1) {
                return (count == 0) ? -1 : count;
            }
            b[off + count] = (byte) cur;
            // The stored byte is counted too, so a task interrupted after the third byte returns
            // 3.
            if (interrupted) {
                return (count + 1);
            }
            ++count;
        }
        return count;
    }

    private Thread mThread;

    @Override
    public void run() {
        // A task flagged before its thread ran returns here without any callbacks and without
        // telling the manager.
        if (interrupted) {
            return ;
        }
        boolean result = false;
        List<DownloadListener> listeners = OnlineTaskManager.getInstance(manager.mContext).getListeners();
        try {
            long downloadedSize = manager.getDownloadedSize(taskKey, fileName);
            for (DownloadListener l : listeners) {
                l.onDownloadStarted(manager.mContext, taskKey, downloadedSize, totalSize);
            }
            if (downloadedSize > 0 && downloadedSize == totalSize) {
                // A file already at the expected size counts as done. result is set first, and the
                // exception skips to the finally block, which reports success.
                result = true;
                throw new IOException("apk has been downloaded susccessfully before");
            }
            // 获取服务器上指定ID的应用程序的数据流（包括是否支持断点续传和应用大小）
            DownloadOptions opt = new DownloadOptions();
            // 获取大小
            ContentInfo info = new ContentInfo();
            input = dataSource.getAppContentStream(mId, fileName, mUrl, opt, info);
            // 如果totalSize未指定就用从服务器上返回的信息进行填充
            if (totalSize <= 0) {
                // With no size given, the reported length is used, plus the bytes on disk when
                // resuming. For example, 400 on disk and a reported 600 gives 1000.
                totalSize = info.length;
                if (opt.resumable) {
                    totalSize += downloadedSize;
                }
            }
            InputStream in = input;
            output = manager.openOutputStream(taskKey, fileName, opt.resumable);
            if (!opt.resumable) {
                // Without resuming, the file was reopened empty, so counting restarts from zero.
                downloadedSize = 0;
            }
            if (in == null || output == null) {
                throw new IOException();
            }
            byte[] data = new byte[1024];
            int count;
            // Progress goes out on the first chunk and then on every 40th chunk, or every 120th on
            // Wi-Fi.
            int interval = 40;
            int num = 0;
            if (BuildUtils.isWifiConnected(manager.mContext)) {
                interval = 120;
            }//end if
            while (!interrupted && (count = readChunk(in, data, 0, data.length)) > 0) {
                // A chunk cut short by interruption is dropped, not written.
                if (interrupted) {
                    break;
                }
                output.write(data, 0, count);
                downloadedSize += count;
                if ((num++) % interval == 0) {
                    for (DownloadListener l : listeners) {
                        l.onDownloadProgress(manager.mContext, taskKey, downloadedSize, totalSize);
                    }
                }
            }
            output.flush();
            // Success needs an uninterrupted run whose byte count equals the total exactly.
            result = !interrupted && downloadedSize == totalSize;
        } catch (Throwable ex) {
            if (ServerEnvironment.debugEnabled) {
                ex.printStackTrace();
            }
            if (!result && interrupted) {
            }
        } finally {
            try {
                if (input != null) {
                    // Apache HTTP streams are aborted rather than closed, which drops the
                    // connection instead of reading out the rest of the body.
                    if (input instanceof EofSensorInputStream) {
                        ((EofSensorInputStream) input).abortConnection();
                    } else {
                        input.close();
                    }
                }
                if (output != null) {
                    output.close();
                }
            } catch (Throwable ex) {
            }

            for (DownloadListener l : listeners) {
                // The path is null if the file was never opened or found.
                l.onDownloadEnded(manager.mContext, taskKey, (String) manager.filePaths.get(taskKey), result, interrupted);
            }
            manager.onTaskFinished(taskKey);
        }
    }

}
