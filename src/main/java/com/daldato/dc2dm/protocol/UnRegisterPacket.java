/*
 * SendablePacket under wire type UnRegisterPacket, absent from TYPE_MAP and so not decodable.
 */
package com.daldato.dc2dm.protocol;

public final class UnRegisterPacket extends SendablePacket {

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.UnRegisterPacket";
    }

}
