package com.daldato.dc2dm.protocol;

/**
 * Sent unencrypted, and reports the CipherPacket type string rather than its class name.
 */
public final class HandshakePacket extends ExtrasPacket {
    {
        encrypted = false;
    }

    public String iv;
    public String cipherText;

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.CipherPacket";
    }

}
