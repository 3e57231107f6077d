package com.nd.hilauncherdev.settings.custom;

import android.widget.SeekBar;

/** Shows and keeps the custom icon size that the seek bar stands for (progress plus the smallest size). */
class IconSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final IconSizeDialog owner;

    IconSizeSeekBarListener(IconSizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.setIconSize(progress + owner.minSize);
        owner.sizeLabel.setText(String.valueOf(owner.iconSize));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
