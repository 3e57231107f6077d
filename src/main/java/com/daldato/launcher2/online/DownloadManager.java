/*
 * Tracks APK downloads by string key. A new task starts on its own thread while fewer than 20 are
 * active; otherwise it waits in a pending list. Tasks register themselves in the active table when
 * they start and call onTaskFinished from their finally block, which then starts the first waiting
 * task whose key isn't already running. The list-changing methods are synchronized on the manager,
 * so the active table, the pending list and the cancel marks change together.
 */
package com.daldato.launcher2.online;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class DownloadManager {

    private static DownloadManager instance;

    private DownloadManager(Context context) {
        mContext = context;
    }//end ctor

    public static DownloadManager getInstance(Context context) {
        if (null == instance) {
            instance = new DownloadManager(context);
        }
        return instance;
    }//end

    Context mContext;

    Hashtable activeTasks = new Hashtable();
    private Vector pendingTasks = new Vector();
    /**
     * Maps each task key to the absolute path of its file. It is filled when the file is opened or
     * found on disk, and read when a task reports its end.
     */
    HashMap filePaths = new HashMap();

    final synchronized OutputStream openOutputStream(String key, String packageName, boolean append) throws FileNotFoundException {
        packageName = buildFileName(key, packageName);
        // Append mode keeps earlier bytes for a resumed download; private mode replaces the file.
        FileOutputStream out = mContext.openFileOutput(packageName,
                append ? Context.MODE_APPEND : Context.MODE_PRIVATE);
        File file = mContext.getFileStreamPath(packageName);
        filePaths.put(key, file.getPath());
        return out;
    }//end openOutputStream

    private String buildFileName(String key, String packageName) {
        // A null package name yields a unique temporary name from the boot-time clock, such as
        // tmp_123456.apk. Otherwise the name is the package name plus .apk.
        return null==packageName ? "tmp" + '_' + SystemClock.elapsedRealtime() + ".apk" : packageName + ".apk";
    }//end buildFileName

    public long getDownloadedSize(String key, String packageName) {
        // With no package name there is no stable file to resume, so nothing counts as already
        // downloaded.
        if (packageName == null) {
            return 0;
        }//end if
        packageName = buildFileName(key, packageName);
        File file = mContext.getFileStreamPath(packageName);
        if (file.exists()) {
            long downloadedSize = file.length();
        
            filePaths.put(key, file.getPath());
            return downloadedSize;
        }
    
        return 0;
    }//end getDownloadedSize

    private Vector cancelledKeys = new Vector();

    public synchronized void cancelTask(String thumbUrl) {
        if (null == thumbUrl) {
            return ;
        }//end if
        // may be still in pending list
        if (!isPending(thumbUrl)) {
            // The key is neither active nor pending, so this mark makes the next add with the same
            // key be dropped, once.
            cancelledKeys.add(thumbUrl);
            return ;
        }//end if
        // cancel task if active
        if (activeTasks.containsKey(thumbUrl)) {
            ((DownloadTask) activeTasks.get(thumbUrl)).setInterrupted(true);
            return ;
        }//end if
        // Only pending tasks reach this point, and they are removed before they ever start.
        final int len = pendingTasks.size();
        int index = -1;
        for (int i=0; i<len; ++i) {
            if (thumbUrl.equals(((DownloadTask)pendingTasks.get(i)).taskKey)) {
                index = i;
                break;
            }//end if
        }//end for
        if (-1 != index) {
            pendingTasks.remove(index);
        }//end if
    }//end cancelTask

    public synchronized void addTask(OnlineServiceAgent source, String thumbUrl, String apkUrl, String key, long size, String name, String packageName) {
        if (cancelledKeys.contains(thumbUrl)) {
            cancelledKeys.remove(thumbUrl);
            return ;
        }//end if
        if (activeTasks.containsKey(thumbUrl)) {
            return ;
        }//end if
        DownloadTask task = new DownloadTask(this, source, thumbUrl, apkUrl, key, size, name, packageName);
        // Starts at once while fewer than 20 downloads are active; otherwise the task waits for
        // onTaskFinished.
        if (activeTasks.size() < 20) {
            task.startTask();
        } else {
            pendingTasks.add(task);
        }
    }//end addTask

    public synchronized boolean isPending(String key) {
        if (null == key) {
            return false;
        }//end if
        if (activeTasks.containsKey(key)) {
            return true;
        }//end if
        final int len = pendingTasks.size();
        int index = -1;
        for (int i=0; i<len; ++i) {
            if (key.equals(((DownloadTask)pendingTasks.get(i)).taskKey)) {
                index = i;
                break;
            }//end if
        }//end for
        return -1 != index;
    }//end isPending

    final synchronized void onTaskFinished(String key) {
        // Ignores keys that aren't active, so a second finish for the same key cannot start
        // another pending task.
        if (!activeTasks.containsKey(key)) {
            return ;
        }//end if
        activeTasks.remove(key);
        final int len = pendingTasks.size();
        if (len > 0) {
            int index = -1;
            for (int i=0; i<len; ++i) {
                DownloadTask task = (DownloadTask) pendingTasks.get(i);
                // Picks the first pending task, in add order, whose key isn't already running.
                if (!activeTasks.containsKey(task.taskKey)) {
                    index = i;
                    break;
                }//end if
            }//end for
            if (-1 != index) {
                DownloadTask task = (DownloadTask) pendingTasks.remove(index);
                activeTasks.put(task.taskKey, task);
                task.startTask();
            }//end if
        }//end if
    }//end onTaskFinished

}
