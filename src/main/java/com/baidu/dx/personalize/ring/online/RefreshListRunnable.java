/*
 * Rebuilds the view's local ring list from the static loadedRings cache, leaves pendingList empty,
 * clears the active flag and then posts message 1000 to the handler.
 */
package com.baidu.dx.personalize.ring.online;

import com.baidu.dx.personalize.ring.model.RingItem;

import java.util.ArrayList;

final class RefreshListRunnable implements Runnable {
    private final LocalRingView ringView;

    RefreshListRunnable(LocalRingView ringView) {
        this.ringView = ringView;
    }

    @Override
    public void run() {
        // pendingList may still be null on the first run, so it is created rather than cleared;
        // either way it ends up empty.
        if (ringView.pendingList != null) {
            ringView.pendingList.clear();
        } else {
            ringView.pendingList = new ArrayList<RingItem>();
        }
        // Clearing before copying keeps repeated runs from duplicating entries.
        ringView.localRings.clear();
        ringView.localRings.addAll(LocalRingView.loadedRings);
        ringView.active = false;
        ringView.handler.sendEmptyMessage(1000);
    }
}
