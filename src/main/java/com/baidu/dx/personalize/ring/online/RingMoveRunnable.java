/*
 * Removes the view's selected ring by deleting its file and dropping it from the local list, the
 * ring setting and the static loadedRings cache. It also records the ring in pendingDeletes. It
 * then rewrites the details file in a background task and posts message 1001.
 */
package com.baidu.dx.personalize.ring.online;

import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

final class RingMoveRunnable implements Runnable {

    private final LocalRingView ringView;

    RingMoveRunnable(LocalRingView ringView) {
        this.ringView = ringView;
    }

    @Override
    public void run() {
        FileUtil.deleteFile(ringView.selectedRing.getPath());
        ringView.localRings.remove(ringView.selectedRing);
        LocalRingView.pendingDeletes.add(ringView.selectedRing);
        // The setting is reset and refilled from localRings after the removal, so it no longer
        // holds the deleted ring.
        ringView.ringSetting.reset();
        ringView.ringSetting.setRings(ringView.localRings);
        LocalRingView.loadedRings.remove(ringView.selectedRing);
        // The tab controller is refreshed only while the static current tab is 3.
        if (RingTabView.currentTab == 3) {
            ringView.tabController.refresh(ringView.ringSetting);
        }
        // SaveDetailRunnable reads loadedRings, so it is queued only after the ring has been
        // removed from that cache.
        ThreadUtil.execute(new SaveDetailRunnable(this));
        ringView.handler.sendEmptyMessage(1001);
    }
}
