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
    /** Id of the server public key that wrapped encryptedKey. */
    public String pubKeyId;
    /** The session key, RSA wrapped and Base64 encoded. */
    public String encryptedKey;

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.CipherPacket";
    }

}
