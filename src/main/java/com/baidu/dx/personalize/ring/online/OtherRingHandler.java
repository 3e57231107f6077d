package com.baidu.dx.personalize.ring.online;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Shows the songs once LoadOtherRingsRunnable has read them: builds the adapter the first time. */
final class OtherRingHandler extends Handler {
    private final OtherRingView ringView;

    OtherRingHandler(OtherRingView ringView) {
        this.ringView = ringView;
    }

    @Override
    public void handleMessage(Message msg) {
        ringView.loadingView.setVisibility(View.GONE);
        if (ringView.ringAdapter == null) {
            ringView.setupAdapter();
        } else {
            ringView.ringAdapter.notifyDataSetChanged();
        }
        ringView.ringListView.setVisibility(View.VISIBLE);
        ringView.updateEmptyState();
    }
}
