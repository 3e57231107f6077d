package com.daldato.launcher.exported;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.daldato.dxhome.R;
import com.daldato.launcher.slot.SlotMachineActivity;

/** Puts the game's shortcut on the desktop; the offer is not made again. */
public class ShortcutOkListener implements DialogInterface.OnClickListener {

    private final SlotMachineActivity activity;
    private final CheckBox checkBox;

    public ShortcutOkListener(SlotMachineActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        Intent launch = new Intent(activity, SlotMachineActivity.class);
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.slot_add_shortcut_title));
        install.putExtra("duplicate", false);
        activity.sendBroadcast(install);
        PluginLoader.setShortcutPrompted(true);
        LauncherController controller = (LauncherController) ObjectRegistry.getInstance().get("objectIDs.launcher_controller");
        if (controller != null) {
            controller.slotShortcut = true;
        }
        activity.refreshLauncher();
    }
}
