/*
 * Runs posted Runnables one at a time, in post order, on the looper of the constructing thread,
 * where both the message queue and the handler are bound. Tasks from postOnIdle wait until that
 * looper is idle.
 */
package com.daldato.launcher2.util;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class TaskQueue {
    LinkedList pendingTasks = new LinkedList();
    private MessageQueue messageQueue = Looper.myQueue();
    private TaskQueueHandler handler = new TaskQueueHandler(this);

    public void post(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
            // A size of 1 means the list was empty, so nothing is in flight and the new task has
            // to be started here.
            if (pendingTasks.size() == 1) {
                dispatchNext();
            }
        }
    }

    public void postOnIdle(Runnable task) {
        post(new IdleTask(this, task));
    }

    void dispatchNext() {
        if (pendingTasks.size() > 0) {
            if ((Runnable)pendingTasks.getFirst() instanceof IdleTask) {
                messageQueue.addIdleHandler(handler);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }
}
