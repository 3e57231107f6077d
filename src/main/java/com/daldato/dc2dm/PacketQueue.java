/*
 * Holds incoming non-null packets newest-first, drops the oldest once 65536 are stored, and wakes
 * threads waiting on the queue's monitor after each add; a null filter lets every packet in.
 */
package com.daldato.dc2dm;

import com.daldato.dc2dm.protocol.Packet;

import java.util.LinkedList;

public class PacketQueue {

    private LinkedList packets = new LinkedList();

    private PacketFilter filter;

    protected synchronized void onPacket(Packet p) {
        if (p != null && (filter == null || filter.accept(p))) {
            if (packets.size() == 65536) {
                packets.removeLast();
            }
            packets.addFirst(p);
            notifyAll();
        }
    }
}
