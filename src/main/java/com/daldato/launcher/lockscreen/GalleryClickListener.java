package com.daldato.launcher.lockscreen;

import android.view.View;

/** A tap on the lock screen's page opens its own preview, when it has one. */
class GalleryClickListener implements View.OnClickListener {

    private final LockScreenDetailsActivity activity;

    GalleryClickListener(LockScreenDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String pkg = (String) activity.adapter.getItem(activity.gallery.getCurrentIndex());
        if (pkg != null && LockScreenUtils.isPreviewSupported(activity, pkg)) {
            activity.openLockscreenPreview(pkg);
        }
    }
}
