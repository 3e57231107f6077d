package com.daldato.launcher.exported;

import com.daldato.launcher.picker.ActivityPicker;

/** After a picker closed, no stored item keeps a selection mark (the 0xff00 byte of its flags). */
public class PickerCleanupTask implements Runnable {
    private final ActivityPicker picker;

    public PickerCleanupTask(ActivityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        for (ItemInfo item : ItemDataManager.getInstance().getAllItems()) {
            item.flags &= ~0xff00;
        }
    }
}
