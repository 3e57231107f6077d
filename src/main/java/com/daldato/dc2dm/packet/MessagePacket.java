/*
 * Holds data, pkg_name and msg_id; its wire name is TextPacket, which fromJson maps back here.
 */
package com.daldato.dc2dm.packet;

public final class MessagePacket extends Packet {

    public String data;
    public String pkg_name;
    public String msg_id;

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.TextPacket";
    }
}
