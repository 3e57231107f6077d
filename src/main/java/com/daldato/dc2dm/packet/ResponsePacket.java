/*
 * Response with a numeric code and a data string, decoded through its registered name.
 */
package com.daldato.dc2dm.packet;

public final class ResponsePacket extends Packet {

    public int code;
    public String data;

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.ResponsePacket";
    }
}
