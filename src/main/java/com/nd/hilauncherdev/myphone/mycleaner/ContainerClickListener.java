package com.nd.hilauncherdev.myphone.mycleaner;

import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;

/** The title bar's back arrow closes the screen. */
class ContainerClickListener implements MyphoneContainer.OnContainerListener {
    final DepthCleanActivity activity;

    ContainerClickListener(DepthCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoBack() {
        activity.finish();
    }
}
