package com.nd.hilauncherdev.settings.custom;

import android.view.View;

/** Cancel in the icon size dialog: closes it. */
class IconSizeCancelListener implements View.OnClickListener {
    final IconSizeDialog owner;

    IconSizeCancelListener(IconSizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getDialog().dismiss();
    }
}
