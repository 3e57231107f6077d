/*
 * Sends periodic heartbeats through a PacketWriter. After a fixed 30 second wait it loops, writing
 * and sending a heartbeat whenever the time since connection.startTime reaches the current delay,
 * then sleeping. It stops once the writer is done or the writer's keepAliveThread no longer
 * matches the thread given to setThread.
 */
package com.daldato.dc2dm;

import java.io.IOException;

class HeartbeatTask implements Runnable {

    private Thread thread;

    private final long delay;
    final PacketWriter connection;

    public HeartbeatTask(PacketWriter connection, long delay) {
        this.connection = connection;
        this.delay = delay;
    }

    /**
     * Must receive the thread that runs this task; assigning a different keepAliveThread on the
     * writer ends this loop on its next check.
     */
    protected void setThread(Thread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        try {
            // delay the first heartbeat packet
            Thread.sleep(30000);
        }
        catch (InterruptedException ie) {
            // Ignore.
        }
        long nextDelay = delay;
        while (!connection.done && connection.keepAliveThread == thread) {
            // The encoder's monitor is held across writeHeartbeat and sendRaw, so they run as one
            // step for any other code synchronizing on the encoder.
            synchronized (connection.encoder) {
                // Example: with delay 60000 and 45000 ms elapsed, nextDelay becomes 15000, so the
                // heartbeat goes out on the next pass; after sending, nextDelay returns to the
                // full delay.
                if (System.currentTimeMillis() - connection.startTime >= nextDelay) {
                    try {
                        connection.encoder.writeHeartbeat(null);
                        connection.sendRaw(null);
                        PacketWriter.LOG.info("Heartbeat sent");
                    }
                    catch (IOException e) {
                        // A failed send is reported with a code per exception kind, but the loop
                        // keeps running and tries again after the full delay.
                        connection.notifyFailed(null, 131073);
                    }
                    catch (Exception e) {
                        connection.notifyFailed(null, 196609);
                    }

                    // We've sent a ping, so reset the delay.
                    nextDelay = delay;
                }
                else {
                    // reduce the initial delay
                    nextDelay = delay - (System.currentTimeMillis() - connection.startTime);
                }
            }
            // Interrupts are swallowed, so interrupting only shortens a sleep; exiting depends on
            // the loop condition.
            try {
                Thread.sleep(nextDelay);
            }
            catch (InterruptedException ie) {
                // Ignore.
            }
        }
    }
}
