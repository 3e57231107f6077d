/*
 * Overwrites detail.dat in the ring directory with an empty string, dropping the saved details of
 * all local rings. ClearRingRunnable queues it after deleting the ring files.
 */
package com.baidu.dx.personalize.ring.online;

import com.baidu.dx.personalize.ring.model.RingConfig;
import com.baidu.dx.personalize.ring.util.FileUtil;

final class ClearDetailRunnable implements Runnable {
    private final ClearRingRunnable clearTask;

    ClearDetailRunnable(ClearRingRunnable clearTask) {
        this.clearTask = clearTask;
    }

    @Override
    public void run() {
        FileUtil.writeFile("", RingConfig.ringDir + "/", "detail.dat");
    }
}
