/*
 * Shows the result of a memory clear as a toast. It only handles messages whose what is 0 and
 * ignores all others. The cleared amount arrives in the message data under "cleared_memory". Being
 * a plain Handler, it runs on the thread whose Looper was current when it was created.
 */
package com.daldato.launcher2.taskkiller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.ToastUtil;

class ClearResultHandler extends Handler {
    final TaskKiller owner;

    ClearResultHandler(TaskKiller owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle b = msg.getData();
                // A missing key reads as 0, so it falls into the zero-result branch.
                long result = b.getLong("cleared_memory");
                if (result <= 0) {
                    ToastUtil.showToastResource(owner.mContext, R.string.task_killer_clear_result_zero, Toast.LENGTH_SHORT);
                } else {
                    // Picks one of two string resources for the prompt, e.g. a result of 120 shows
                    // the chosen prompt followed by "120M".
                    int clearResultPrompt = IconUtilities.selectDxRomValue(
                            R.string.task_killer_clear_result_prompt,
                            R.string.task_killer_clear_result_prompt_dx);
                    ToastUtil.showMessage(owner.mContext,
                            owner.mContext.getString(clearResultPrompt) + result + "M",
                            0);
                }
                break;
        }
    }
}
