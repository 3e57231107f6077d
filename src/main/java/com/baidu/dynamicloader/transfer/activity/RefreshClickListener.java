/*
 * Retry button of the network error screen. It re-reads connectivity and does nothing while
 * offline. When online, it swaps the error layout for the content, repeats the state check with
 * the stored arguments and dispatches the new state.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.view.View;

import com.baidu.dynamicloader.plugin.SystemUtil;

class RefreshClickListener implements View.OnClickListener {
    final BaseTransferActivity activity;

    RefreshClickListener(BaseTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isNetworkConnected = SystemUtil.isNetworkAvailable(activity.context);
        if (activity.isNetworkConnected) {
            activity.errorLayout.setVisibility(View.GONE);
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.startTransferWithCallback(activity.transfer, activity.pluginName,
                    activity.apkName, activity.extraFiles);
            BaseTransferActivity.dispatchState(activity);
        }
    }
}
