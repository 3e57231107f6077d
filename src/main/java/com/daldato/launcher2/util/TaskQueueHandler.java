/*
 * Acts as both message handler and idle handler for a TaskQueue: it removes the head under the
 * list's lock, runs it outside the lock, then dispatches the next task.
 */
package com.daldato.launcher2.util;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class TaskQueueHandler extends Handler implements MessageQueue.IdleHandler {
    final TaskQueue queue;

    TaskQueueHandler(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void handleMessage(Message msg) {
        Runnable task = null;
        synchronized (queue.pendingTasks) {
            if (queue.pendingTasks.size() == 0) {
                return;
            } else {
                task = (Runnable) queue.pendingTasks.removeFirst();
            }
        }
        task.run();
        // dispatch next
        synchronized (queue.pendingTasks) {
            queue.dispatchNext();
        }
    }

    @Override
    public boolean queueIdle() {
        handleMessage(null);
        // Returning false removes this idle handler; dispatchNext adds it again when the new head
        // is an IdleTask.
        return false;
    }
}
