package com.nd.hilauncherdev.settings.assit.movedesk;

import android.view.View;

/**
 * "Previous": back one step, to the desktop's preview or to the home list.
 */
class PreviousClickListener implements View.OnClickListener {
    final MoveDeskItemPreActivity activity;

    PreviousClickListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int state = activity.state;
        if (state == activity.stateSelectMainScreen) {
            activity.state = activity.stateHomeList;
        } else if (state == activity.stateMoveEndPreview || state == activity.stateBeginMove) {
            activity.state = activity.stateSelectMainScreen;
        }
        activity.updateViews();
    }
}
