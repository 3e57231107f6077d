package com.daldato.launcher.exported;

import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.slot.SlotMachineActivity;

/** The screen could not be shared. */
public class ShareFailTask implements Runnable {

    private final SlotMachineActivity activity;

    public ShareFailTask(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.show(R.string.slot_share_fail, Toast.LENGTH_SHORT);
    }
}
