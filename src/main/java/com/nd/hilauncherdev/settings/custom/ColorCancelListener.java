package com.nd.hilauncherdev.settings.custom;

import android.view.View;

/** Cancel in the colour dialog: closes it without saving. */
class ColorCancelListener implements View.OnClickListener {
    final ColorPickerDialog owner;

    ColorCancelListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getDialog().dismiss();
    }
}
