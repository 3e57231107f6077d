package com.daldato.launcher2.theme;

import android.view.View;

class IconSecondClickListener implements View.OnClickListener {
    final IconStyleSelectActivity activity;

    IconSecondClickListener(IconStyleSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Routes this click through the second style button's own click handling.
        activity.radioTwo.performClick();
    }
}
