/*
 * Receives every event a Connection reports: connection and init state, handshake progress and
 * keys, session changes, pushed messages, per-packet results, unregister outcomes and heartbeats.
 * Each call passes the reporting connection first and runs while that connection's lock is held.
 */
package com.daldato.dc2dm.net;

import com.daldato.dc2dm.protocol.Packet;

import java.security.PublicKey;

public interface ConnectionListener {
    public void onError(Connection connection, String err);

    public void onLoginFailed(Connection connection, String error);

    public void onAuthError(Connection connection, String error);

    /**
     * The Connection passes a package name here rather than a message id, with result 1 for
     * response code 4 and 2 for code 5.
     */
    public void onResult(Connection connection, String msgId, int result);

    public void onRelogin(Connection connection);

    public void onConnected(Connection engine);

    public void onSessionChanged(Connection connection, byte[] newSessionId);

    public void onPublicKey(Connection engine, PublicKey publicKey, String pubKeyId);

    public void onAuthorized(Connection engine);

    public void onPacket(Connection engine, Packet packet);

    public void onMessage(Connection engine, String msgId, String targetPackage, String data);

    public void onUnregistered(Connection engine);

    public void onUnregSuccess(Connection engine, String packetId);

    public void onUnregFailure(Connection engine, String packetId);

    public void onHeartbeat(Connection engine);

    /**
     * Called with the package name recorded for the rejected packet.
     */
    public void onPacketRejected(Connection engine, String msgId);

    public void onDisconnected(Connection connection);

    public void onInitStarted(Connection connection);

    public void onInitFinished(Connection connection);

}
