/*
 * Runnable that delivers one packet, fixed at construction, to every FilteredDispatcher held as a
 * value in the given reader's packetListeners map.
 */
package com.daldato.dc2dm;

import com.daldato.dc2dm.protocol.Packet;

import java.util.Collection;

class PacketBroadcaster implements Runnable {
    final PacketReader registry;
    private Packet packet;

    PacketBroadcaster(PacketReader registry, Packet msg) {
        this.registry = registry;
        this.packet = msg;
    }

    @Override
    public void run() {
        for(FilteredDispatcher dispatcher : (Collection<FilteredDispatcher>) registry.packetListeners.values()) {
            dispatcher.dispatch(packet);
        }
    }
}
