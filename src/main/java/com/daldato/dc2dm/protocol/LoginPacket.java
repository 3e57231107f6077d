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

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.RecoveryPacket";
    }

}
