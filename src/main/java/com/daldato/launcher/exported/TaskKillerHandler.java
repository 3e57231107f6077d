package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.innerwidget.taskkiller.TaskKiller;

/** Message 10 tells the memory that a kill freed (arg1: the drop in percentage points). */
public class TaskKillerHandler extends Handler {
    private final TaskKiller killer;

    public TaskKillerHandler(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 10) {
            return;
        }
        int freed = msg.arg1 > 0 ? killer.percentToMemory(msg.arg1) : 0;
        if (freed <= 0) {
            ToastUtils.show(R.string.task_killer_clear_result_zero, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showText(killer.getContext().getString(R.string.task_killer_clear_result_prompt) + freed + "M", Toast.LENGTH_SHORT);
        }
    }
}
