package com.nd.hilauncherdev.settings;

import android.widget.SeekBar;

/**
 * Shows the rows and columns that the custom layout dialog's seek bars stand for: columns start
 * at 4 and rows at 3.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    final ScreenSettingsActivity activity;

    SeekBarChangeListener(ScreenSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == activity.colsSeekBar) {
            activity.showColsText.setText(String.valueOf(progress + 4));
        } else if (seekBar == activity.rowsSeekBar) {
            activity.showRowsText.setText(String.valueOf(progress + 3));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
