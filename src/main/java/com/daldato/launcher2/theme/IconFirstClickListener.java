package com.daldato.launcher2.theme;

import android.view.View;

class IconFirstClickListener implements View.OnClickListener {
    final IconStyleSelectActivity activity;

    IconFirstClickListener(IconStyleSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Routes this click through the first style button's own click handling.
        activity.radioOne.performClick();
    }
}
