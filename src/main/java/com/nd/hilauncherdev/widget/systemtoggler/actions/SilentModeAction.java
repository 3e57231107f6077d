/*
 * Ties a quick-toggle shortcut to silent mode: execute hands the switch to
 * SystemToggler.toggleSilentMode, and openSettings launches the sound settings screen through
 * startActivitySafely. The mode argument is not read.
 */
package com.nd.hilauncherdev.widget.systemtoggler.actions;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * Quick toggler action for silent mode.
 *
 */
public class SilentModeAction extends BaseAction {
    public SilentModeAction(ShortcutInfo info) {
        super(info);
    }

    @Override
    public void execute(Context context, int mode) {
        SystemToggler.toggleSilentMode(context);
    }

    @Override
    public void openSettings(Context context, int mode) {
        // This is the same sound settings screen that VibrationAction opens.
        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
        ActivityUtils.startActivitySafely(context, intent);
    }
}
