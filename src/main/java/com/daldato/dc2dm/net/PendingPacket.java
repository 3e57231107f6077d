/*
 * Pairs a sent packet with its send time while it waits for a response.
 */
package com.daldato.dc2dm.net;

import com.daldato.dc2dm.protocol.Packet;

class PendingPacket {

    public Packet packet;
    public long timestamp;
}
