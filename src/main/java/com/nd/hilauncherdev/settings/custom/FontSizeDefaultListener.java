package com.nd.hilauncherdev.settings.custom;

import android.view.View;

/** Default in the font size dialog: moves the seek bar back to the default text size. */
class FontSizeDefaultListener implements View.OnClickListener {
    final FontSizeDialog owner;

    FontSizeDefaultListener(FontSizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int size = (int) owner.getContext().getResources().getDimension(com.baidu.dx.notify.R.dimen.text_size);
        owner.seekBar.setProgress(size - owner.minSize);
        owner.setFontSize(size);
        owner.sizeLabel.setText(size + "(" + owner.getContext().getString(com.baidu.dx.notify.R.string.common_button_default) + ")");
    }
}
