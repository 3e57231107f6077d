/*
 * Seek bar listener for the brightness bar: while dragging, it changes only this activity window's
 * brightness, and when the drag ends it writes the value to system settings and to the
 * SystemToggler preferences.
 */
package com.nd.hilauncherdev.widget.systemtoggler;

import com.daldato.dxhome.R;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SystemSwitchActivity activity;

    BrightnessSeekBarListener(SystemSwitchActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        try {
            switch (seekBar.getId()) {

                case R.id.system_switch_brightness_bar:

                    seekBar.setProgress(progress);
                    WindowManager.LayoutParams lp = this.activity.getWindow()
                            .getAttributes();
                    // Progress below 10 is raised to 10, so the lowest window brightness is 10 *
                    // 100 / 255 = 3, giving 0.03F.
                    if (progress < 10) {
                        progress = 10;
                    }
                    if (progress >= 0 && progress <= 255) {
                        // Integer division happens before the float division, so the result moves
                        // in steps of 0.01: progress 128 gives 12800 / 255 = 50, then 0.5F.
                        lp.screenBrightness = progress * 100 / 255 / 100.0F;
                    }
                    this.activity.getWindow().setAttributes(lp);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity,
                    R.string.system_switch_brightness_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Clears the shared static syncBrightness flag as soon as a drag begins.
        SystemToggler.syncBrightness = false;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        int curBrightnessValue = 0;
        switch (seekBar.getId()) {
            case R.id.system_switch_brightness_bar:
                // A missing mode setting counts as automatic; in that case the mode is switched to
                // manual before the level is written.
                if (Settings.System.getInt(this.activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                        == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(this.activity.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }

                // Both the system value and the saved preference use the same floor of 10:
                // progress 4 stores 10, and progress 200 stores 200.
                Settings.System.putInt(this.activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS,
                        seekBar.getProgress() <= 10 ? 10 : seekBar
                                .getProgress());

                curBrightnessValue = seekBar.getProgress() >= 10 ? seekBar
                        .getProgress() : 10;
                // Committing the "brightness" key notifies registered SharedPreferences listeners
                // such as SystemSwitchActivity and SystemSwitchWidget, which move the bar and
                // reload the toggles.
                SystemToggler.getInstance(this.activity)
                        .edit()
                        .putInt("brightness",
                                curBrightnessValue)
                        .commit();
                break;
        }
    }
}
