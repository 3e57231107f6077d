package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.innerwidget.taskkiller.TaskKiller;

/** The task killer's button: ends background apps. */
public class TaskKillerClickListener implements View.OnClickListener {
    private final TaskKiller killer;

    public TaskKillerClickListener(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void onClick(View v) {
        TaskKiller.killTasksOf(killer);
    }
}
