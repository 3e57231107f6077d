/*
 * Groups packets under one message; fromJson decodes each element of packets separately and drops
 * undecodable ones.
 */
package com.daldato.dc2dm.packet;

import java.util.List;

public class BundlePacket extends Packet {
    public List<Packet> packets;
    public boolean more;

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.BundlePacket";
    }

}
