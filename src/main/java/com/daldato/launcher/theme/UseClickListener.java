package com.daldato.launcher.theme;

import android.app.Activity;
import android.view.View;

import com.daldato.launcher.exported.DebugFlags;

/** Puts the current page's theme on and closes; on the "more" page, opens the theme store. */
class UseClickListener implements View.OnClickListener {

    private final ThemeDetailsActivity activity;

    UseClickListener(ThemeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = activity.gallery.getCurrentIndex();
        if (activity.adapter.getItemViewType(index) == 0) {
            activity.finishWithResult();
            return;
        }
        activity.applyTheme((String) activity.themes.get(index), DebugFlags.currentTheme);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
