package com.daldato.dc2dm.protocol;

public final class LoginPacket extends ExtrasPacket {
    {
        // Sent unencrypted.
        encrypted = false;
    }

    /**
     * Defaults to true when the JSON gives no value.
     */
    public boolean autoRecover = true;

    /** Asks the server for a key exchange; set when there is no session key yet. */
    public boolean needHandshake;

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.RecoveryPacket";
    }

}
