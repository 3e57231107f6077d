package com.baidu.dynamicloader.transfer.activity;

import android.view.View;

class ShowPanelOnClickListener implements View.OnClickListener {
    final BaseTransferActivity activity;

    ShowPanelOnClickListener(BaseTransferActivity newActivity) {
        this.activity = newActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Shows progress and status and removes the upgrade view before
        // loading starts.
        this.activity.downView.setVisibility(View.VISIBLE);
        this.activity.descEdit.setVisibility(View.VISIBLE);
        this.activity.updateTipView.setVisibility(View.GONE);
        this.activity.startDownload();
    }
}
