package com.baidu.dynamicloader.transfer.activity;

import android.view.View;

/**
 * View click handler whose only action is to call retry on the activity it was built with.
 */
class RetryClickListener implements View.OnClickListener {
    final BaseTransferActivity activity;

    RetryClickListener(BaseTransferActivity newActivity) {
        this.activity = newActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.retry();
    }
}
