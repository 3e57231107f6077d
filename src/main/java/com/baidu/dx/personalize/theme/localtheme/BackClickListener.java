package com.baidu.dx.personalize.theme.localtheme;

import android.view.View;

/** The title's back button closes the screen. */
class BackClickListener implements View.OnClickListener {
    final LocalThemeManagerActivity activity;

    BackClickListener(LocalThemeManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
