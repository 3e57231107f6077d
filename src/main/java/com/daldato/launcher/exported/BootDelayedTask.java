package com.daldato.launcher.exported;

import com.daldato.dxhot.alarm.BootReceiver;

/** Runs two seconds after a broadcast was handled: counts the handled rounds. */
public class BootDelayedTask implements Runnable {

    final BootReceiver receiver;

    public BootDelayedTask(BootReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BootReceiver.sequence++;
    }
}
