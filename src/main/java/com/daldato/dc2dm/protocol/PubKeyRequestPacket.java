/*
 * Extras-only packet with wire type RequestPubkeyPacket; its initializer runs after Packet's, so
 * it is sent unencrypted.
 */
package com.daldato.dc2dm.protocol;

public final class PubKeyRequestPacket extends ExtrasPacket{
    {
        encrypted = false;
    }

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.RequestPubkeyPacket";
    }

}
