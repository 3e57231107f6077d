/*
 * Runs online requests one at a time on its own thread, taking tasks from a blocking queue and
 * dispatching on their type. The theme-list, image and JSON-content types call the service agent
 * and notify the task's observers with the result, or with null after a network failure. The
 * download and cancel types hand off to the download manager and report straight away. The busy
 * flag, together with the queue, tells callers whether work remains.
 */
package com.daldato.launcher2.online;

import android.graphics.Bitmap;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.online.model.ThemeList;

import java.net.SocketException;

public class TaskWorker extends Thread {
    private OnlineServiceAgent dataSource = null;
    /**
     * Clearing this ends the loop only once the current wait or task returns.
     */
    protected boolean running = true;
    private TaskQueue queue = new TaskQueue();
    /**
     * Volatile, so a thread calling isBusy sees the value run last wrote.
     */
    private volatile boolean busy = false;

    public TaskWorker(OnlineTaskManager taskManager) {
        dataSource = taskManager.getServiceAgent();
    }

    public void clearQueue() {
        if (!queue.isEmpty()) {
            queue.clear();
        }
    }

    public boolean isBusy() {
        return (busy || !queue.isEmpty());
    }

    public void submit(OnlineTask task) {
        if (task == null) {
            return;
        }
        // Null tasks are dropped here, so the queue holds only real tasks.
        queue.push(task);
    }

    // 取消当前任务
    protected boolean cancelled = false;

    @Override
    public void run() {

        OnlineTask task = null;
        Object[] args;
        while (running) {

            try {

                // Cleared before blocking, so isBusy reports idle while the worker waits.
                busy = false;

                // Blocks until a task arrives. An interrupt goes to the outer catch, and the loop
                // continues while running is still set.
                task = (OnlineTask) queue.pop(0);
                if (null == task) {
                    continue;
                }

                busy = true;

                // 清除上一次操作的cancel状态
                cancelled = false;

                switch (task.getType()) {
                // 获取主题列表
                case 65536: {
                    args = (Object[]) task.getData();
                    if (null != args) {
                        if (args.length != 1) {
                        }
                    }
                    try {
                        // 获取用户主题列表
                        ThemeList list = dataSource.getThemeList((String) args[0]);
                        // A null list is treated as a network failure and ends in the failure
                        // branch.
                        if (null == list) {
                            throw new SocketException();
                        }
                        // Success sends the result with status 196610; failure sends null with
                        // status 196613.
                        task.setStatus(196610);
                        task.notifyObservers(list);
                    } catch (SocketException e) {
                        task.setStatus(196613);
                        task.notifyObservers(null);
                    }
                    break;
                }

                case 65537: {
                    args = (Object[]) task.getData();
                    if (null != args) {
                        if (args.length != 1) {
                        }
                    }
                    try {
                        // 获取图片
                        Bitmap bmp = dataSource.getImage(this, (String) args[0]);
                        if (null == bmp) {
                            throw new SocketException();
                        }
                        task.setStatus(196610);
                        task.notifyObservers(bmp);
                    } catch (SocketException e) {
                        task.setStatus(196613);
                        task.notifyObservers(null);
                    }
                    break;
                }

                case 65538: {
                    // args holds, in order: the key (used as both thumb URL and task key), the
                    // size as a Long, the name, the APK URL and the package name.
                    args = (Object[]) task.getData();
                    if (null != args) {
                        if (args.length != 5) {
                        }
                    }

                    // 下载内容
                    DownloadManager.getInstance(dataSource.mContext).addTask(dataSource, (String) args[0],
                            (String) args[3], (String) args[0], (Long) args[1], (String) args[2], (String) args[4]);

                    // Success is reported once the download is handed off, not when it ends;
                    // progress arrives through DownloadListener.
                    task.setStatus(196610);
                    task.notifyObservers(Integer.valueOf(0));
                    break;
                }

                case 65539: {
                    args = (Object[]) task.getData();
                    if (null != args) {
                        if (args.length != 1) {
                        }
                    }

                    // 下载取消
                    DownloadManager.getInstance(dataSource.mContext).cancelTask((String) args[0]);

                    // Reported as success whether or not a task with this key existed.
                    task.setStatus(196610);
                    task.notifyObservers(Integer.valueOf(0));
                    break;
                }

                case 65540: {
                    // args[0] is the request string and args[1] is a Long, both passed to the
                    // agent.
                    args = (Object[]) task.getData();
                    if (null != args) {
                        if (args.length != 1) {
                        }
                    }
                    try {
                        // 获取网络内容
                        String content = dataSource.getJsonContent(this, (String) args[0], (Long) args[1], false);
                        if (null == content) {
                            throw new SocketException();
                        }
                        task.setStatus(196610);
                        task.notifyObservers(content);
                    } catch (SocketException e) {
                        task.setStatus(196613);
                        task.notifyObservers(null);
                    }
                    break;
                }
                default:
                    break;
                }
            } catch (InterruptedException e) {
                if (ServerEnvironment.debugEnabled) {
                    e.printStackTrace();
                }
            }

        }
    }
}
