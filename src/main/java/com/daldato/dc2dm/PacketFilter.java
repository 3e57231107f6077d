/*
 * Predicate that decides whether a packet reaches the listener registered with it.
 */
package com.daldato.dc2dm;

import com.daldato.dc2dm.protocol.Packet;

public interface PacketFilter {

    boolean accept(Packet packet);
}
