package com.daldato.launcher2.util;

/**
 * A task of a TaskQueue that waits until the queue's looper goes idle before it runs.
 */
class IdleTask implements Runnable {
    final TaskQueue queue;
    final Runnable task;

    IdleTask(TaskQueue queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
