package com.daldato.dc2dm.protocol;

/**
 * 文本消息
 * 
 * 
 */
public final class MessagePacket extends Packet {

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.TextPacket";
    }

    /**
     * Registered in TYPE_MAP under TextPacket, so fromJson can rebuild it.
     */
    public String appId;
    public String data;

    /**
     * 发送者
     */
    public String sender;

    /** The server's id of the message, acknowledged once consumed. */
    public String msgId;
}
