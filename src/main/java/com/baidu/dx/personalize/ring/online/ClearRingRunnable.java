/*
 * Deletes every ring file listed in the view and then empties the ring caches. It clears the
 * stored details in a separate task, resets the ring setting and posts message 1001 to the view's
 * handler.
 */
package com.baidu.dx.personalize.ring.online;

import com.baidu.dx.personalize.ring.model.RingItem;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

final class ClearRingRunnable implements Runnable {
    private final LocalRingView ringView;

    ClearRingRunnable(LocalRingView ringView) {
        this.ringView = ringView;
    }

    @Override
    public void run() {
        for (RingItem i : ringView.rings) {
            FileUtil.deleteFile(i.getPath());
        }
        // pendingDeletes and loadedRings are static, so every LocalRingView shares the emptied
        // cache and the list of removed items.
        LocalRingView.pendingDeletes.addAll(ringView.rings);
        LocalRingView.loadedRings.clear();
        ringView.localRings.clear();
        ThreadUtil.execute(new ClearDetailRunnable(this));
        ringView.ringSetting.reset();
        // The tab controller is refreshed only when its current data set is this view's ring
        // setting, checked by reference equality.
        if (ringView.tabController.getRingDataSet() == ringView.ringSetting) {
            ringView.tabController.refresh(ringView.ringSetting);
        }
        ringView.handler.sendEmptyMessage(1001);
    }
}
