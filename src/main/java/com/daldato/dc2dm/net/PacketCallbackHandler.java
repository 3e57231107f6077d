/*
 * Passes packet-writer events back to the owning Connection by changing its fields and calling its
 * notify methods. On a send it maps publish packet ids to app ids, queues non-heartbeat packets as
 * pending with their send time, and then wakes threads blocked on sentPacketsLock, such as
 * TimeoutChecker. Errors on publish packets become per-app results. Timeouts first mark the
 * connection disconnected and unauthorized, then turn the code into either a per-app result or a
 * connection-level notification, and unknown codes throw IllegalStateException.
 */
package com.daldato.dc2dm.net;

import com.daldato.dc2dm.protocol.EmptyPacket;
import com.daldato.dc2dm.protocol.HeartbeatPacket;
import com.daldato.dc2dm.protocol.Packet;
import com.daldato.dc2dm.protocol.PublishPacket;

class PacketCallbackHandler implements PacketListener {
    final Connection owner;
    
    PacketCallbackHandler(Connection owner) {
        this.owner = owner;
    }

    @Override
    public void onPacketSent(Packet packet) {
        // remember app ids with packet ids
        if (packet == null) {
            // A null packet means an unregister was sent: the owner is notified, and below an
            // EmptyPacket is created and queued in its place, with its id kept as
            // heartbeatPacketId.
            owner.notifyUnregistered();
        }
        else if (packet instanceof PublishPacket) {
            PublishPacket publish = (PublishPacket) packet;
            owner.packetPackages.put(publish.id, publish.appId);
        }

        if (packet != null) {
            // Heartbeat packets are not queued, so they never trigger the ack timeout.
            if (!(packet instanceof HeartbeatPacket)) {
                owner.addPendingPacket(packet, System.currentTimeMillis());
            }
        }
        else {
            EmptyPacket emptyPacket = new EmptyPacket();
            owner.heartbeatPacketId = emptyPacket.id;
            owner.addPendingPacket(emptyPacket, System.currentTimeMillis());
        }

        synchronized (owner.sentPacketsLock) {
            // Runs for every send, heartbeats included, so a checker waiting for pending packets
            // wakes up and starts timing again.
            owner.sentPacketsLock.notifyAll();
        }
    }

    @Override
    public void onPacketError(Packet packet, int errorCode) {
        if (packet instanceof PublishPacket) {
            PublishPacket publish = (PublishPacket) packet;
            switch (errorCode) {
                // Only this code produces a result; other codes on a publish, and every error on a
                // non-publish packet, are ignored.
                case 65537:
                    owner.notifyResult(publish.appId, 4);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPacketTimeout(Packet packet, int errorCode) {
        // State is cleared and finishInit is called before the code is examined, so this happens
        // even when the switch below throws.
        owner.setConnected(false);
        owner.setAuthorized(false);
        owner.finishInit();
        Connection.logger.severe("Fatal error in packet writer, code:" + errorCode + ", packet:" + packet);
        if (packet instanceof PublishPacket) {
            PublishPacket publish = (PublishPacket) packet;
            switch (errorCode) {
                case 131073:
                    // For a publish packet, codes 131073 and 196612 both give result 3, and 196609
                    // gives 6.
                    owner.notifyResult(publish.appId, 3);
                    break;
                case 196609:
                    owner.notifyResult(publish.appId, 6);
                    break;
                case 196612:
                    owner.notifyResult(publish.appId, 3);
                    break;
                default:
                    throw new IllegalStateException("Unknown error code for packet reader callback:" + errorCode);
            }
        }
        else {
            switch (errorCode) {
                case 131073:
                    Connection.logger.warning("IO error from packet writer");
                    owner.notifyError("Packet writer IO error");
                    break;
                case 196609:
                    owner.notifyLoginFailed("Internal error from packet writer");
                    break;
                case 196612:
                    owner.notifyAuthError("Server error from packet writer");
                    break;
                default:
                    throw new IllegalStateException("Unknown error code for packet reader callback:" + errorCode);
            }
        }
    }
}
