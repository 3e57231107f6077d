/*
 * Rewrites detail.dat in the ring directory as the getData() strings of every ring in the static
 * loadedRings cache. The strings are joined in list order with no separator, so an empty cache
 * writes an empty file.
 */
package com.baidu.dx.personalize.ring.online;

import com.baidu.dx.personalize.ring.model.RingConfig;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.FileUtil;

final class SaveDetailRunnable implements Runnable {
    private final RingMoveRunnable moveTask;

    SaveDetailRunnable(RingMoveRunnable moveTask) {
        this.moveTask = moveTask;
    }

    @Override
    public void run() {
        StringBuffer details = new StringBuffer("");
        for (RingItem r : LocalRingView.loadedRings) {
            details.append(r.getData());
        }
        FileUtil.writeFile(details.toString(), RingConfig.ringDir + "/", "detail.dat");
    }
}
