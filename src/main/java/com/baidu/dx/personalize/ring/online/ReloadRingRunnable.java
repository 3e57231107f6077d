/*
 * Recounts the local songs and only then posts message 1004, so the handler sees the finished
 * count.
 */
package com.baidu.dx.personalize.ring.online;

final class ReloadRingRunnable implements Runnable {
    private final LocalRingView ringView;

    ReloadRingRunnable(LocalRingView ringView) {
        this.ringView = ringView;
    }

    @Override
    public void run() {
        ringView.countLocalSongs();
        ringView.handler.sendEmptyMessage(1004);
    }
}
