package com.nd.hilauncherdev.settings.assit.movedesk;

import android.widget.Toast;

import com.daldato.dxhome.R;

/**
 * Moves the screen through its steps as the move goes on: the home list, the chosen desktop's
 * preview, the success page.
 */
class MoveDeskStateListener implements MoveDeskItemPreActivity.MoveDeskListener {
    final MoveDeskItemPreActivity activity;

    MoveDeskStateListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    /** The other home apps are known: the user picks one. */
    @Override
    public void onPreviewStart() {
        activity.items = activity.controller.getItems();
        if (activity.items.isEmpty()) {
            Toast.makeText(activity, R.string.settings_advanced_move_home_none, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        activity.initHomeList();
        activity.state = activity.stateHomeList;
        activity.updateViews();
    }

    /** The chosen desktop is read: its screens are shown to pick the main one. */
    @Override
    public void onPreviewReady() {
        MoveDeskDataSource source = activity.moveTask;
        activity.dataLoader = new MoveDeskPreviewBuilder(activity, true);
        activity.showLoading();
        if (activity.preparePreview(source.getScreens(), source.getColumns(), source.getRows())) {
            activity.state = activity.stateSelectMainScreen;
        } else {
            activity.progressDialog.dismiss();
        }
        activity.updateViews();
    }

    @Override
    public void onMoveStart() {
        activity.showLoading();
    }

    @Override
    public void onMoveEnd() {
        activity.state = activity.stateSuccess;
        activity.updateViews();
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
