package com.nd.hilauncherdev.settings.custom;

import com.nd.hilauncherdev.kitset.util.StringUtil;

/** A colour picked on the wheel becomes the selected colour and fills the hex field. */
class ColorPickerChangeHandler implements ColorPickerDialog.ColorChangeListener {
    final ColorPickerDialog owner;

    ColorPickerChangeHandler(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(int color) {
        owner.setSelectedColor(color);
        if (owner.colorEditText != null) {
            owner.colorEditText.setText(StringUtil.toHexString(color));
        }
    }
}
