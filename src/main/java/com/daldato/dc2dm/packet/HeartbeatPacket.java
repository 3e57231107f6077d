/*
 * Carries only the base id, ack, use_ssl and clazz fields, under its own type name.
 */
package com.daldato.dc2dm.packet;

public class HeartbeatPacket extends Packet {

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.HeartbeatPacket";
    }

}
