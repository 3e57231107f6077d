package com.baidu.dynamicloader.transfer.activity;

import android.view.View;

class ShowPanelOnClickListener implements View.OnClickListener {
    final BaseTransferActivity activity;

    ShowPanelOnClickListener(BaseTransferActivity newActivity) {
        this.activity = newActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Shows progress and status (0 is VISIBLE) and removes the upgrade view (8 is GONE) before
        // loading starts.
        this.activity.downView.setVisibility(0);
        this.activity.descEdit.setVisibility(0);
        this.activity.updateTipView.setVisibility(8);
        this.activity.startDownload();
    }
}
