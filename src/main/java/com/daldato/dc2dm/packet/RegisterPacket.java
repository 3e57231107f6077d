/*
 * Registration packet with fields from PackagePacket; fromJson decodes it by its name.
 */
package com.daldato.dc2dm.packet;

public final class RegisterPacket extends PackagePacket {

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.RegisterPacket";
    }

}
