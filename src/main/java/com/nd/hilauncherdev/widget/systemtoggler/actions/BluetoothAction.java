/*
 * Ties a quick-toggle shortcut to Bluetooth: execute passes the switch to
 * SystemToggler.toggleBluetooth, and openSettings launches the Bluetooth settings screen through
 * startActivitySafely. Neither method reads the mode argument.
 */
package com.nd.hilauncherdev.widget.systemtoggler.actions;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * Quick toggler action for bluetooth.
 *
 */
public class BluetoothAction extends BaseAction {
    public BluetoothAction(ShortcutInfo info) {
        super(info);
    }

    @Override
    public void execute(Context context, int mode) {
        SystemToggler.toggleBluetooth(context);
    }

    @Override
    public void openSettings(Context context, int mode) {
        // There is no device check here, unlike the airplane and rotation actions, so every device
        // gets the Bluetooth settings action.
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        ActivityUtils.startActivitySafely(context, intent);
    }

}
