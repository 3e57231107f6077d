package com.daldato.dc2dm.net;

import com.daldato.dc2dm.b.Packet;

class PendingPacket {

    public Packet packet;
    public long timestamp;
}
