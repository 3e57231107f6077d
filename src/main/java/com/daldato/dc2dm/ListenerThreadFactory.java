/*
 * Creates the daemon threads named "DC2DM Listener Processor" for PacketReader's single-thread
 * executor, so queued packet dispatch never keeps the JVM alive.
 */
package com.daldato.dc2dm;

import java.util.concurrent.ThreadFactory;

class ListenerThreadFactory implements ThreadFactory {

    final PacketReader reader;

    ListenerThreadFactory(PacketReader reader) {
        this.reader = reader;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "DC2DM Listener Processor");
        thread.setDaemon(true);
        return thread;
    }
}
