package com.daldato.launcher.exported;

import com.daldato.launcher.innerwidget.taskkiller.TaskKiller;

/**
 * Reads the memory in use again (off the main thread), as the circle shows it after a kill when
 * asked to (reducePercent), and shows it.
 */
public class UpdateCircleRunnable implements Runnable {
    private final TaskKiller killer;
    private final boolean needReduce;

    public UpdateCircleRunnable(TaskKiller killer, boolean needReduce) {
        this.killer = killer;
        this.needReduce = needReduce;
    }

    @Override
    public void run() {
        int percent = TaskKiller.memoryPercentOf(killer);
        if (needReduce) {
            percent = TaskKiller.reducePercentOf(killer, percent);
        }
        final int shown = TaskKiller.setProgressOf(killer, percent);
        TaskKiller.handlerOf(killer).post(new Runnable() {
            @Override
            public void run() {
                TaskKiller.circleViewOf(killer).setPercent(shown);
            }
        });
    }
}
