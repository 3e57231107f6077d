package com.nd.hilauncherdev.theme.iconreplace;

import android.view.View;

/**
 * The title's back button: leaves without changing the icon.
 */
class BackButtonListener implements View.OnClickListener {
    final IconReplaceActivity activity;

    BackButtonListener(IconReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
