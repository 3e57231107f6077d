/*
 * SendablePacket under wire type RegisterPacket, which fromJson maps back to this class.
 */
package com.daldato.dc2dm.protocol;

public final class PublishPacket extends SendablePacket {
    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.RegisterPacket";
    }

}
