package com.daldato.launcher2.taskkiller;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.util.ToastUtil;

/** Message 10 tells what a clean freed (arg1: the drop in percentage points) as MB. */
class TaskKillerHandler extends Handler {
    final TaskKiller owner;

    TaskKillerHandler(TaskKiller owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 10) {
            return;
        }
        int freed = msg.arg1 > 0 ? owner.memoryMbFromPercent(msg.arg1) : 0;
        if (freed <= 0) {
            ToastUtil.showToastResource(owner.mContext, R.string.task_killer_clear_result_zero, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showMessage(owner.mContext,
                    owner.mContext.getString(R.string.task_killer_clear_result_prompt) + freed + "M", 0);
        }
    }
}
