/*
 * Code-and-data packet; its wire type ResponsePacket is decoded back to this class.
 */
package com.daldato.dc2dm.protocol;

public final class HeartbeatPacket extends Packet {

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.ResponsePacket";
    }

    public int code;
    public String data;

}
