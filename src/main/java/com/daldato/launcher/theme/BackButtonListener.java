package com.daldato.launcher.theme;

import android.view.View;

/** The previews screen's back button. */
class BackButtonListener implements View.OnClickListener {
    private final ThemePreviewsActivity activity;

    BackButtonListener(ThemePreviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
