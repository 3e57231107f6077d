package com.daldato.launcher.theme;

import android.view.View;

/** A tap on the "more" page opens the theme store. */
class GalleryClickListener implements View.OnClickListener {

    private final ThemeDetailsActivity activity;

    GalleryClickListener(ThemeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapter.getItemViewType(activity.gallery.getCurrentIndex()) == 0) {
            activity.finishWithResult();
        }
    }
}
