package com.nd.hilauncherdev.settings.custom;

import android.view.View;

/** Cancel in the font size dialog: closes it without saving. */
class FontSizeCancelListener implements View.OnClickListener {
    final FontSizeDialog owner;

    FontSizeCancelListener(FontSizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getDialog().dismiss();
    }
}
