/*
 * Client packet whose reset_secret_key defaults to true; its constructor clears use_ssl.
 */
package com.daldato.dc2dm.packet;

public final class RecoveryPacket extends ClientPacket {
    public RecoveryPacket() {
        use_ssl = false;
    }

    public boolean reset_secret_key = true;

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.RecoveryPacket";
    }

}
