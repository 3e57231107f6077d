package com.daldato.dc2dm;

import com.daldato.dc2dm.protocol.Packet;

import java.util.LinkedList;

/**
 * Receive packet from <code>PacketReader</code>
 * 
 *
 */
public class PacketCollector {

    private PacketFilter packetFilter;

    private LinkedList<Packet> resultQueue = new LinkedList<Packet>();

    /**
     * Newest packets sit at the head. A null filter accepts every packet. Threads waiting on this
     * collector are woken after each add.
     */
    protected synchronized void processPacket(Packet packet) {
        if (packet == null) {
            return;
        }
        if (packetFilter == null || packetFilter.accept(packet)) {
            // If the max number of packets has been reached, remove the oldest one.
            if (resultQueue.size() == 65536) {
                // The tail holds the oldest, since new packets go in at the head; at most 65536
                // are kept.
                resultQueue.removeLast();
            }
            // Add the new packet.
            resultQueue.addFirst(packet);
            // Gently notify any waiting threads that a result has been returned.
            this.notifyAll();
        }
    }
}
