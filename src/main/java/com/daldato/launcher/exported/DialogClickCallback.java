package com.daldato.launcher.exported;

import com.daldato.dxhome.R;
import com.daldato.launcher.slot.SlotMachineActivity;

/** Apps of the game are missing: on OK their downloads start. */
public class DialogClickCallback implements DialogCallback {

    private final SlotMachineActivity activity;

    public DialogClickCallback(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMessage() {
        return R.string.SlotMachine_msg_install_first;
    }

    @Override
    public void onConfirm() {
        SlotItem[] items = SlotMachineActivity.getSlotItems(activity);
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && SlotMachineActivity.getMissingPackages(activity).contains(items[i].packageName)) {
                SlotMachineActivity.callHandleDownload(activity, i);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
