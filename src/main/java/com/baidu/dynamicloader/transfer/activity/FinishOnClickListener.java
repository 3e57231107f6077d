/*
 * View click handler that finishes the activity it was built with, without checking the download
 * state.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final BaseTransferActivity activity;

    FinishOnClickListener(BaseTransferActivity newActivity) {
        this.activity = newActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
