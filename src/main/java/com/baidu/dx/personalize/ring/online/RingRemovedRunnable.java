package com.baidu.dx.personalize.ring.online;

import com.baidu.dx.personalize.ring.model.RingConfig;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.FileUtil;

/**
 * After a ring download was removed, rewrites detail.dat from what is left in loadedRings.
 */
final class RingRemovedRunnable implements Runnable {
    private final OnLineSongListAdapter.DownloadProgressReceiver receiver;

    RingRemovedRunnable(OnLineSongListAdapter.DownloadProgressReceiver receiver) {
        this.receiver = receiver;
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
