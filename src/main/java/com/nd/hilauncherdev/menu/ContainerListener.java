package com.nd.hilauncherdev.menu;

import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;

/** The title bar's back button leaves the screen as the back key does. */
class ContainerListener implements MyphoneContainer.OnContainerListener {

    final SystemSettingsActivity activity;

    ContainerListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoBack() {
        activity.onBackPressed();
    }
}
