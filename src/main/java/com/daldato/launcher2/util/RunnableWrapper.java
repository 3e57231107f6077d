package com.daldato.launcher2.util;

/**
 * Wrapper of a Runnable that keeps a reference to its owning TaskQueue.
 */
class RunnableWrapper implements Runnable {
    final TaskQueue owner;
    Runnable task;

    RunnableWrapper(TaskQueue owner, Runnable runnable) {
        this.owner = owner;
        task = runnable;
    }

    /**
     * Delegates directly; owner is not used here.
     */
    @Override
    public void run() {
        task.run();
    }
}
