package com.daldato.launcher2.lockscreen;

import android.view.View;

/**
 * The previews screen's back button closes the screen.
 */
class PreviewsBackListener implements View.OnClickListener {
    final LockScreenPreviewsActivity previewsActivity;

    PreviewsBackListener(LockScreenPreviewsActivity previewsActivity) {
        this.previewsActivity = previewsActivity;
    }

    @Override
    public void onClick(View v) {
        previewsActivity.finish();
    }
}
