package com.nd.hilauncherdev.settings.custom;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * A complete colour typed in the hex field (#RRGGBB or #AARRGGBB) becomes the selected colour and
 * is shown on the wheel; anything else is left until the typing is done.
 */
class ColorHexWatcher implements TextWatcher {
    final ColorPickerDialog owner;

    ColorHexWatcher(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.length() != 7 && text.length() != 9) {
            return;
        }
        try {
            int color = Color.parseColor(text);
            owner.setSelectedColor(color);
            owner.colorPickerView.setColor(color);
        } catch (IllegalArgumentException e) {
            // not a colour yet
        }
    }
}
