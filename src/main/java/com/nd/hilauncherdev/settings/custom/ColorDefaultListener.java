package com.nd.hilauncherdev.settings.custom;

import android.graphics.Color;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.StringUtil;

/** Default in the colour dialog: picks white, the default app name colour. */
class ColorDefaultListener implements View.OnClickListener {
    final ColorPickerDialog owner;

    ColorDefaultListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setSelectedColor(Color.WHITE);
        owner.colorPickerView.setColor(Color.WHITE);
        owner.colorEditText.setText(StringUtil.toHexString(Color.WHITE));
    }
}
