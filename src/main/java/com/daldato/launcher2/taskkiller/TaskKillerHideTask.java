package com.daldato.launcher2.taskkiller;

/** Reads the memory in use off the main thread and shows it on the ring without animation. */
class TaskKillerHideTask implements Runnable {
    final TaskKiller owner;

    TaskKillerHideTask(TaskKiller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final int percent = owner.memoryPercent();
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                owner.percent = percent;
                owner.killerView.setPercent(percent);
            }
        });
    }
}
