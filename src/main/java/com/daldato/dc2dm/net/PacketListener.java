/*
 * Callbacks for a packet being sent, failing or timing out, with error codes.
 */
package com.daldato.dc2dm.net;

import com.daldato.dc2dm.protocol.Packet;

public interface PacketListener {
    void onPacketSent(Packet packet);

    void onPacketError(Packet packet, int error);

    void onPacketTimeout(Packet packet, int error);
}
