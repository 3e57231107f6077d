/*
 * Client packet with secure_key and pub_id; its constructor clears use_ssl, so toJson writes
 * false.
 */
package com.daldato.dc2dm.packet;

public final class CipherPacket extends ClientPacket {
    public CipherPacket() {
        use_ssl = false;
    }

    public String secure_key;
    public String pub_id;

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.CipherPacket";
    }

}
