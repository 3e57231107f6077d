package com.baidu.dx.personalize.lock;

import android.view.View;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

/** Handle the network error message. */
class NetworkErrorTask implements Runnable {
    // The object to process.
    final LockBestListLayout layout;

    /**
     * Creates an instance of the task.
     *
     * @param layout The object to process.
     */
    NetworkErrorTask(LockBestListLayout layout) {
        this.layout = layout;
    }

    /**
     * Posted to the main thread by handleResponse.
     */
    @Override
    public void run() {
        // Only a first-page failure re-enables loading and shows the error view. A later page just
        // drops its spinner and keeps the items already shown.
        if (layout.isFirstPage) {
            layout.loadAllowed = true;
            layout.waitLayout.setVisibility(View.GONE);
            layout.netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            layout.waitMoreLayout.setVisibility(View.GONE);
        }
        ToastUtil.show(layout.context, R.string.txt_network_problem);
    }
}
