/*
 * Client packet with no fields of its own; its constructor clears use_ssl, and fromJson has no
 * entry for its name.
 */
package com.daldato.dc2dm.packet;

public final class RequestPubKeyPacket extends ClientPacket {
    public RequestPubKeyPacket() {
        use_ssl = false;
    }

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.RequestPubkeyPacket";
    }
}
