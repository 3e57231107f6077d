package com.baidu.dynamicloader.transfer.activity;

import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;

/** The title bar's back button: the same as the back key. */
class BackListener implements MyphoneContainer.OnContainerListener {
    final BaseTransferActivity activity;

    BackListener(BaseTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoBack() {
        activity.onBackPressed();
    }
}
