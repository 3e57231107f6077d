package com.baidu.dx.personalize.ring.online;

/** Reads the phone's songs off the main thread, then tells the view's handler. */
final class LoadOtherRingsRunnable implements Runnable {
    private final OtherRingView ringView;

    LoadOtherRingsRunnable(OtherRingView ringView) {
        this.ringView = ringView;
    }

    @Override
    public void run() {
        ringView.loadLocalSongs();
        ringView.refreshHandler.sendEmptyMessage(0);
    }
}
