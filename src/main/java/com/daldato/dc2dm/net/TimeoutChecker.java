/*
 * Background loop that watches the oldest pending packet of its Connection and reports a timeout
 * once that packet has waited longer than the ack timeout. When nothing is pending it blocks on
 * the owner's sentPacketsLock until the packet callback signals a send. run returns right after
 * reporting one timeout, which ends this thread. setStopped makes the loop exit at its next
 * condition check.
 */
package com.daldato.dc2dm.net;

/**
 * Thread to check timeouts
 */
class TimeoutChecker extends Thread {
    final Connection owner;
    private volatile boolean stopped;

    TimeoutChecker(Connection connection) {
        owner = connection;
    }

    @Override
    public void run() {
        while (!stopped) {
            long timeout = owner.config.getAckTimeout();
            PendingPacket p = owner.peekPendingPacket();
            if (p != null) {
                Connection.logger.info(owner.sentPackets.size() + " packets are waiting for response");
                // Example: with the default 20000 ms timeout, a packet 5 s old passes this check,
                // the thread sleeps 20 s, and on the next pass the packet is 25 s old and times
                // out; detection can therefore come up to about twice the timeout after the send.
                if (System.currentTimeMillis() - p.timestamp > timeout) {
                    Connection.logger.info("Packets timed out");
                    owner.logTimedOutPackets();
                    owner.onPacketTimeout(p.packet);
                    return;
                }
            }
            else {
                // No packets are waiting for response, so wait until a packet is sent
                Connection.logger.info("All packets received response, wait for sending packets");
                try {
                    synchronized (owner.sentPacketsLock) {
                        // Checked again inside the lock so that a send which queued a packet and
                        // notified after the first peek is not missed.
                        if (owner.peekPendingPacket() == null) {
                            owner.sentPacketsLock.wait();
                        }
                    }
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The sleep follows both branches, so even after a send wakes it, the checker waits
            // one full timeout before looking again.
            Connection.logger.info("Timeout check scheduled in " + timeout / 1000 + " seconds");
            try {
                sleep(timeout);
            }
            catch (InterruptedException e) {
                // ignored
            }
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
