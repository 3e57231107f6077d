package com.daldato.launcher2.taskkiller;

/** Reads the memory in use off the main thread; the ring rises to it (animate) or shows it. */
class TaskKillerShowTask implements Runnable {
    final TaskKiller owner;
    final boolean animate;

    TaskKillerShowTask(TaskKiller owner, boolean animate) {
        this.owner = owner;
        this.animate = animate;
    }

    @Override
    public void run() {
        final int percent = owner.memoryPercent();
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                owner.percent = percent;
                if (animate) {
                    owner.killerView.startIncreaseAnim(percent);
                } else {
                    owner.killerView.setPercent(percent);
                }
            }
        });
    }
}
