/*
 * Forwards each packet to one listener, passing it on only when the filter accepts it; a null
 * filter lets every packet through.
 */
package com.daldato.dc2dm;

import com.daldato.dc2dm.protocol.Packet;

class FilteredDispatcher {

    private PacketListener handler;
    private PacketFilter filter;

    FilteredDispatcher(PacketListener handler, PacketFilter filter) {
        this.handler = handler;
        this.filter = filter;
    }

    public void dispatch(final Packet packet) {
        if (filter == null || filter.accept(packet)) {
            handler.onPacket(packet);
        }
    }
}
