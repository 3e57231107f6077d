package com.daldato.dc2dm.protocol;

import java.util.List;

public class BundlePacket extends Packet {

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.BundlePacket";
    }

    /**
     * fromJson fills this with parsed packets; elements that fail to parse are dropped.
     */
    public List packets;
    public boolean compressed;
    /** More messages wait on the server than this bundle holds. */
    public boolean hasMore;

}
