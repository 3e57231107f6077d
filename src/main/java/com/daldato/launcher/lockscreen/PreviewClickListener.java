package com.daldato.launcher.lockscreen;

import android.view.View;

/** The preview button shows the current page's lock screen in its own preview. */
class PreviewClickListener implements View.OnClickListener {

    private final LockScreenDetailsActivity activity;

    PreviewClickListener(LockScreenDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLockscreenPreview((String) activity.pkgList.get(activity.gallery.getCurrentIndex()));
    }
}
