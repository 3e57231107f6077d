package com.nd.hilauncherdev.settings.custom;

import android.widget.SeekBar;

/** Shows and keeps the font size that the seek bar stands for (progress plus the smallest size). */
class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FontSizeDialog owner;

    FontSizeSeekBarListener(FontSizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.setFontSize(progress + owner.minSize);
        owner.sizeLabel.setText(String.valueOf(owner.fontSize));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
