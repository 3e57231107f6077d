package com.nd.hilauncherdev.settings.assit.movedesk;

import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;

/**
 * The title bar's back button works as the back key.
 */
class ContainerBackListener implements MyphoneContainer.OnContainerListener {
    final MoveDeskItemPreActivity activity;

    ContainerBackListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoBack() {
        activity.onBackPressed();
    }
}
