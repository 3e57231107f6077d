package com.daldato.launcher.exported;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.daldato.launcher.slot.SlotMachineActivity;

/** No shortcut; with the box ticked the offer is not made again. */
public class ShortcutCancelListener implements DialogInterface.OnClickListener {

    private final SlotMachineActivity activity;
    private final CheckBox checkBox;

    public ShortcutCancelListener(SlotMachineActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (checkBox.isChecked()) {
            PluginLoader.setShortcutPrompted(true);
        }
    }
}
