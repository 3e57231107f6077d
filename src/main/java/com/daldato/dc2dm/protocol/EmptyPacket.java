/*
 * Field-less packet written under the wire type name HeartbeatPacket, which TYPE_MAP cannot
 * decode.
 */
package com.daldato.dc2dm.protocol;

/**
 * 空的heartbeat包
 * 
 * 
 */
public class EmptyPacket extends Packet {
    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.HeartbeatPacket";
    }
}
