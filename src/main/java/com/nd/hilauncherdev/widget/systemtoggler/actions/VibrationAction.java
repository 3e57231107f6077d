/*
 * Switches vibration through BatteryStateHelper when the shortcut is tapped and shows a toast
 * naming the new state, while openSettings opens the sound settings screen. Each tap first reports
 * an analytics event labelled with the mode argument.
 */
package com.nd.hilauncherdev.widget.systemtoggler.actions;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.myphone.battery.helper.BatteryStateHelper;

/**
 * Quick toggler action for vibration.
 *
 */
public class VibrationAction extends BaseAction {
    public VibrationAction(ShortcutInfo info) {
        super(info);
    }

    @Override
    public void execute(Context context, int mode) {
        StatisticsReporter.submitEventLabel(context, 14070110, Integer.toString(mode));

        final int oldMode = BatteryStateHelper.getVibrateFallback(context);
        final int ringMode = oldMode;
        int tips = 0;
        boolean isOpenNewVibrate = (BatteryStateHelper.getVibrateState(context) == 1);
        // Vibration counts as on when getVibrateState returns 1. Otherwise the fallback value
        // decides, and only a fallback of 1 counts as on. For example, state 0 with fallback 1
        // turns vibration off and shows the off message, while state 0 with fallback 0 turns it
        // on.
        if (1 == (isOpenNewVibrate ? 1 : ringMode)) {
            BatteryStateHelper.setVibrateEnabled(context, false);
            tips = R.string.vibration_alert_off;
        } else {
            BatteryStateHelper.setVibrateEnabled(context, true);
            tips = R.string.toggler_vibration_mode;
        }
        // The toast always shows, and tips is set in both branches.
        ToastUtil.show(context, tips);
    }

    @Override
    public void openSettings(Context context, int mode) {
        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
        ActivityUtils.startActivitySafely(context, intent);
    }
}
