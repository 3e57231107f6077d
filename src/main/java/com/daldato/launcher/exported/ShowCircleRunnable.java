package com.daldato.launcher.exported;

import com.daldato.launcher.innerwidget.taskkiller.TaskKiller;

/** Reads the memory in use (off the main thread) and shows it on the task killer's circle. */
public class ShowCircleRunnable implements Runnable {
    private final TaskKiller killer;

    public ShowCircleRunnable(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void run() {
        final int percent = TaskKiller.setProgressOf(killer, TaskKiller.memoryPercentOf(killer));
        TaskKiller.handlerOf(killer).post(new Runnable() {
            @Override
            public void run() {
                TaskKiller.circleViewOf(killer).setPercent(percent);
            }
        });
    }
}
