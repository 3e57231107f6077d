package com.nd.hilauncherdev.settings.assit.movedesk;

import android.view.View;

/**
 * "Next": reads the chosen home's desktop, goes from its preview to the move (a first move shows
 * the result first; a move from the settings backs this launcher up first) and starts the move.
 */
class NextClickListener implements View.OnClickListener {
    final MoveDeskItemPreActivity activity;

    NextClickListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int state = activity.state;
        if (state == activity.stateHomeList) {
            if (activity.currentHome != null) {
                activity.controller.onResult(activity.currentHome);
            }
        } else if (state == activity.stateSelectMainScreen) {
            activity.state = activity.isFirstMove ? activity.stateMoveEndPreview : activity.stateBeginMove;
            activity.updateViews();
        } else if (state == activity.stateMoveEndPreview) {
            activity.listener.onMoveStart();
            activity.controller.startImport(true);
        } else if (state == activity.stateBeginMove) {
            activity.listener.onMoveStart();
            activity.controller.startExport();
        }
    }
}
