/*
 * Callback that PacketReader's listener registration pairs with a PacketFilter to receive packets.
 */
package com.daldato.dc2dm;

import com.daldato.dc2dm.protocol.Packet;

public interface PacketListener {

    void onPacket(Packet packet);
}
