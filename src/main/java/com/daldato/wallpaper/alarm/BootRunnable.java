package com.daldato.wallpaper.alarm;

/** Runs two seconds after a broadcast was handled: counts the handled rounds. */
class BootRunnable implements Runnable {

    final BootReceiver receiver;

    BootRunnable(BootReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BootReceiver.bootCount++;
    }
}
