/*
 * Binds a quick-toggle shortcut to automatic brightness: execute calls
 * SystemToggler.toggleAutoBrightness, and openSettings starts the display settings screen. Unlike
 * the other toggles here, execute passes an extra boolean argument to SystemToggler.
 */
package com.nd.hilauncherdev.widget.systemtoggler.actions;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

public class BrightnessAction extends BaseAction {
    public BrightnessAction(ShortcutInfo info) {
        super(info);
    }

    /**
     * Every tap switches automatic brightness on or off and tells the switch views.
     */
    @Override
    public void execute(Context context, int mode) {
        SystemToggler.toggleAutoBrightness(context, true);
    }

    @Override
    public void openSettings(Context context, int mode) {
        // There is no device check, so the display settings action is used on every device, and
        // mode is ignored.
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        ActivityUtils.startActivitySafely(context, intent);
    }
}
