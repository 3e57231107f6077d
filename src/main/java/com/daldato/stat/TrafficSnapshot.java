/*
 * Holds the last seen sent and received byte totals for one interface, which NetInfoService uses
 * as the baseline for its traffic deltas.
 */
package com.daldato.stat;

/* package */class TrafficSnapshot {
    public long lastSendBytes;
    public long lastRecvBytes;
    final NetInfoService owner;

    /* package */TrafficSnapshot(NetInfoService owner) {
        this.owner = owner;
        lastSendBytes = 0;
        lastRecvBytes = 0;
    }

    public void reset() {
        lastSendBytes = 0;
        lastRecvBytes = 0;
    }
}
