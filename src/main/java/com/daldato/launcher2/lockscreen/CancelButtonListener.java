package com.daldato.launcher2.lockscreen;

import android.view.View;

/**
 * The details screen's cancel button closes the screen that holds the view.
 */
class CancelButtonListener implements View.OnClickListener {
    final LockScreenDetailsView detailsView;

    CancelButtonListener(LockScreenDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onClick(View v) {
        if (detailsView.activity != null) {
            detailsView.activity.finish();
        }
    }
}
