/*
 * Field-less packet, encrypted by default, with wire type CheckMessagePacket; fromJson cannot
 * decode it.
 */
package com.daldato.dc2dm.protocol;

/**
 * 从服务器端查询消息
 * 
 */
public class CheckMessagePacket extends Packet {

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.CheckMessagePacket";
    }

}
