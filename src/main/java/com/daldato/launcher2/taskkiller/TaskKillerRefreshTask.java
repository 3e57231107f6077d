package com.daldato.launcher2.taskkiller;

/** The reading refreshed a while after the widget is shown. */
class TaskKillerRefreshTask implements Runnable {
    final TaskKiller owner;

    TaskKillerRefreshTask(TaskKiller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh();
    }
}
