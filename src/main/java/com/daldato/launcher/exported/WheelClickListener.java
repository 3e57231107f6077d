package com.daldato.launcher.exported;

import android.content.Intent;
import android.view.View;

import com.daldato.launcher.slot.SlotMachineActivity;

/** A wheel's app tapped: an installed one opens, a missing one downloads. */
public class WheelClickListener implements View.OnClickListener {

    private final SlotMachineActivity activity;
    private final int index;

    public WheelClickListener(SlotMachineActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (SlotMachineActivity.isSpinning(activity) || SlotMachineActivity.getSlotStatus(activity) != 2) {
            return;
        }
        SlotItem item = SlotMachineActivity.getSlotItems(activity)[index];
        if (item == null) {
            return;
        }
        if (item.installed) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(item.packageName);
            if (intent != null) {
                ActivityLauncher.start(activity, intent);
            }
        } else {
            SlotMachineActivity.callHandleDownload(activity, index);
        }
    }
}
