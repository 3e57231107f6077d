/*
 * Turns Connection events into actions on a shared SessionManager: each handler logs the event,
 * updates session fields such as reconnecting, initialized, paused, attempts and sessionId, and
 * drives the next step. A connect triggers login with a lazily loaded session id; authorization
 * resets the timeout counter, sends device info and pending unregistrations, and for network type
 * 2 starts message polling. Failure events close or shut down the connection, schedule a reconnect
 * and fail pending registrations with a per-event result code. Registration outcomes update the
 * registry and the pending maps, keyed by package name or packet id.
 */
package com.daldato.dc2dm;

import com.daldato.dc2dm.protocol.Packet;
import com.daldato.dc2dm.net.ConnectionListener;
import com.daldato.dc2dm.net.Connection;

import java.security.PublicKey;

class ServiceEventHandler implements ConnectionListener {

    final SessionManager service;

    ServiceEventHandler(SessionManager connection) {
        service = connection;
    }

    @Override
    public void onLoginFailed(Connection connection, String reason) {
        SessionManager.LOG.severe("DC2DM internal error");
        service.logStatus("Internal error:" + reason);
        service.reconnecting = true;
        // Closes with closeConnection(true) rather than shutdown, and fails pending registrations
        // only after the reconnect is scheduled.
        service.connection.closeConnection(true);
        service.scheduleReconnect();
        service.failPendingRegistrations(302);
    }

    @Override
    public void onError(Connection connection, String reason) {
        SessionManager.LOG.info("Connection error");
        service.logStatus("Connection error:" + reason);
        // Sets initialized and uses shutdown rather than closeConnection; pending registrations
        // are failed with 201 before the reconnect is scheduled.
        service.initialized = true;
        service.connection.shutdown();
        service.failPendingRegistrations(201);
        service.scheduleReconnect();
    }

    @Override
    public void onAuthError(Connection connection, String reason) {
        SessionManager.LOG.severe("DC2DM server error");
        service.logStatus("Server error:" + reason);
        // Same close-and-reschedule sequence as onLoginFailed, but without setting reconnecting
        // and with result 303.
        service.connection.closeConnection(true);
        service.scheduleReconnect();
        service.failPendingRegistrations(303);
    }

    @Override
    public void onResult(Connection connection, String packageName, int errorCode) {
        SessionManager.LOG.info("Registration failure for package:" + packageName + ", code:"
                + errorCode);
        service.logStatus("Reg failure, pkg:" + packageName + ", code:" + errorCode);
        // Maps server codes to result codes; 1 and 2 also mark the package failed in the registry.
        // Any other code, 5 included, is logged and reported with the internal error result, and
        // the package is then removed from the pending set.
        switch (errorCode) {
            case 1:
            case 2:
                service.sendRegistrationResult(packageName, 402);
                service.registry.invalidate(packageName);
                break;
            case 3:
                service.sendRegistrationResult(packageName, 201);
                break;
            case 4:
                service.sendRegistrationResult(packageName, 501);
                break;
            case 6:
                service.sendRegistrationResult(packageName, 302);
                break;
            default:
                SessionManager.LOG.warning("Unknown error code:" + errorCode);
                service.sendRegistrationResult(packageName, 302);
                break;
        }
        // Every outcome drops the package from pendingRegistrations, so a later success callback
        // for it finds no token to store.
        service.pendingRegistrations.remove(packageName);
    }

    @Override
    public void onHeartbeat(Connection connection) {
        // Only sets paused and logs; nothing else changes on this event.
        service.paused = true;
        SessionManager.LOG.info("Device info packet received by server");
        service.logStatus("Device info packet received");
    }

    @Override
    public void onInitStarted(Connection connection) {
        service.logStatus("Start init");
        // The wake lock taken here is released only in onInitFinished.
        service.acquireWakeLock();
    }

    @Override
    public void onInitFinished(Connection connection) {
        service.logStatus("Finish init");
        service.releaseWakeLock();
    }

    @Override
    public void onPublicKey(Connection connection, PublicKey publicKey, String salt) {
    }

    @Override
    public void onDisconnected(Connection connection) {
        SessionManager.LOG.info("Connection shutdown");
        service.logStatus("Connection shutdown");
    }

    @Override
    public void onConnected(Connection connection) {
        SessionManager.LOG.info("Network connected");
        service.logStatus("Connected to server");
        // Loads the stored session id only when none is cached, then keeps it in service.sessionId
        // so later connects skip the load.
        byte[] sessionId = service.sessionId;
        if (sessionId == null) {
            sessionId = service.loadSessionId();
            service.sessionId = sessionId;
        }
        service.connection.login(sessionId);
        SessionManager.LOG.warning("Login with session id:" + service.toHex(sessionId));
    }

    @Override
    public void onUnregSuccess(Connection connection, String packetId) {
        // pendingUnregistrations maps packet id to package name; an unknown id is logged, and the
        // status line then shows a null package.
        String pkg = (String)service.pendingUnregistrations.remove(packetId);
        if (pkg == null) {
            SessionManager.LOG.warning("Unreg package not found for packet, packet id:"
                    + packetId);
        }
        else {
            service.registry.deleteInvalid(pkg);
            SessionManager.LOG.info("Unreg package successfully, pkg:" + pkg);
        }
        service.logStatus("Unreg success, pkg:" + pkg);
    }

    @Override
    public void onUnregFailure(Connection connection, String packetId) {
        service.logStatus("Unreg failed, packet id:" + packetId);
    }

    @Override
    public void onUnregistered(Connection connection) {
        service.logStatus("Heartbeat sent");
    }

    @Override
    public void onPacketRejected(Connection connection, String pkg) {
        SessionManager.LOG.info("Registration success for package:" + pkg);
        service.logStatus("Reg for pkg:" + pkg + " succeeded");
        // The push token is stored in the registry only when a pending entry exists; result 100 is
        // sent to the package either way.
        String pushToken = (String)service.pendingRegistrations.remove(pkg);
        // update local registry
        if (pushToken != null) {
            service.registry.register(pushToken, pkg);
        }
        service.sendRegistrationResult(pkg, 100);
    }

    @Override
    public void onAuthorized(Connection connection) {
        SessionManager.LOG.info("Sending device info");
        service.logStatus("Connection authenticated");
        // Resets the timeout counter that onPacket uses to choose between an immediate reconnect
        // and a scheduled one.
        service.attempts = 0;
        service.sendDeviceInfo();
        SessionManager.LOG.info("Sending unreg packets");
        int count = service.unregisterAll();
        SessionManager.LOG.info("unreg packets sent, count:" + count);
        service.scheduleNetworkCheck();
        // Network type 2 is the type for which PacketReader expects an HTTP head before each
        // frame; here it also starts message checks and an immediate pull.
        if (service.connectionState.getNetworkType() == 2) {
            service.scheduleMessageCheck();
            service.pullMessages();
        }
    }

    @Override
    public void onSessionChanged(Connection connection, byte[] newSessionId) {
        // Logged before the assignment so both old and new ids appear; the new id is then saved
        // and reregistration is triggered.
        service.logStatus("Session id updated, current session id:"
                + service.toHex(service.sessionId) + ", new session id:"
                + service.toHex(newSessionId));
        service.sessionId = newSessionId;
        SessionManager.LOG.warning("Updating session id:" + service.toHex(service.sessionId));
        // save the session id
        service.saveSessionId(newSessionId);
        service.notifyReregistration();
    }

    @Override
    public void onPacket(Connection connection, Packet packet) {
        SessionManager.LOG.severe("Packet timeout, packet:" + packet);
        service.logStatus("Packet timed out, packet:" + packet);
        service.connection.shutdown();
        // Example: with getMaxRetries() of 3, the first three timeouts since the last
        // authorization reconnect at once and the fourth schedules a reconnect.
        service.attempts++;
        if (service.attempts <= service.connectionState.getMaxRetries()) {
            SessionManager.LOG.info("Time out times:" + service.attempts + ", reconnecting...");
            service.connection.connect();
        }
        else {
            SessionManager.LOG.info("Time out times exceeds max value:"
                    + service.connectionState.getMaxRetries());
            service.scheduleReconnect();
        }
    }

    @Override
    public void onRelogin(Connection connection) {
        SessionManager.LOG.info("Reloigin required, previous session id:" + service.sessionId);
        service.logStatus("Relogin required");
        // Restarts the handshake on the existing connection instead of scheduling a reconnect.
        service.connection.restartHandshake();
    }

    @Override
    public void onMessage(Connection connection, String messageId, String pkg, String snippet) {
        SessionManager.LOG.info("Message received");
        // Registered packages get the snippet broadcast and the message marked consumed with 0;
        // otherwise it is marked with 5 and not delivered. Logs show at most the first 30
        // characters of the snippet.
        if (service.registry.isRegistered(pkg)) {
            service.logStatus("Message recieved, sent to target, msg id:" + messageId
                    + ", target pkg:" + pkg + ", snippet"
                    + (snippet.length() < 30 ? snippet : snippet.substring(0, 30)));
            service.sendMessageBroadcast(pkg, snippet);
            service.connection.markConsumed(messageId, pkg, 0);
            SessionManager.LOG.info("Message consumed, target pkg:" + pkg);
        }
        else {
            service.logStatus("Message received, but target apk not found, msg id:" + messageId
                    + ", target pkg:" + pkg + ", snippet:"
                    + (snippet.length() < 30 ? snippet : snippet.substring(0, 30)));
            service.connection.markConsumed(messageId, pkg, 5);
            SessionManager.LOG.info("Can not find target pkg:" + pkg + " for message");
        }

        // The retry state is reset after every message, delivered or not.
        service.connectionState.resetRetry();
    }
}
