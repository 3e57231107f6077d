/*
 * Keeps one long-lived socket session to a push server. It picks a server, attaches a PacketReader
 * and PacketWriter to the socket, runs a key handshake, and then delivers incoming messages and
 * sends acknowledgements. connect opens the socket and starts both workers, and login sends a
 * recovery packet. The server's responses then drive processPacket, which reuses the current AES
 * key, requests the server's RSA public key, or sends a fresh AES key wrapped with it, and on
 * success installs the key in both workers. Each non-response packet the writer sends is queued
 * with its send time, and a background thread reports a timeout when the oldest one stays
 * unanswered too long.
 */
package com.daldato.dc2dm.net;

import com.daldato.dc2dm.PacketFilter;
import com.daldato.dc2dm.PacketListener;
import com.daldato.dc2dm.PacketReader;
import com.daldato.dc2dm.PacketWriter;
import com.daldato.dc2dm.crypto.CipherUtils;
import com.daldato.dc2dm.crypto.RSACipher;
import com.daldato.dc2dm.protocol.BundlePacket;
import com.daldato.dc2dm.protocol.CheckMessagePacket;
import com.daldato.dc2dm.protocol.CipherPacket;
import com.daldato.dc2dm.protocol.DeviceInfoPacket;
import com.daldato.dc2dm.protocol.HeartbeatPacket;
import com.daldato.dc2dm.protocol.MessagePacket;
import com.daldato.dc2dm.protocol.PackagePacket;
import com.daldato.dc2dm.protocol.Packet;
import com.daldato.dc2dm.protocol.RecoveryPacket;
import com.daldato.dc2dm.protocol.PublishPacket;
import com.daldato.dc2dm.protocol.RequestPubKeyPacket;
import com.daldato.dc2dm.protocol.ResponsePacket;
import com.daldato.dc2dm.base64.Base64Codec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.net.SocketFactory;

/**
 * Registers itself with the reader as both filter and listener, accepting every packet in accept
 * and dispatching in processPacket. Results reach registered NetworkStatusListener objects through
 * the notify methods.
 */
public class LongLiveConnection implements PacketFilter, PacketListener {

    private static final Logger log = Logger.getLogger(LongLiveConnection.class
            .getName());

    /**
     * Supplies the server list, network type, socket factory and packet timeout. It also receives
     * the chosen server after a full server scan.
     */
    private ConnectionConfiguration mConfig;

    /**
     * Set true only after the socket and both workers have started. It is cleared by shutdown and
     * by either worker's fatal callback.
     */
    private boolean mConnected;

    /**
     * True once both workers hold the AES key. Message packets that arrive before that are
     * rejected with a server error.
     */
    private boolean mAuthorized;

    /**
     * Blocks connect from re-entering while a connection or handshake is in progress. It changes
     * only through startInit and finishInit, which notify listeners only on a real transition.
     */
    private boolean mIniting = false;

    /**
     * Lets the first cipher handshake error (codes 8 to 10) trigger a relogin. A second error
     * before the flag is reset becomes a server error instead. connect and a successful code 7
     * handshake reset it.
     */
    private boolean mCipherErrorAtFirst;

    private Socket mSocket;

    /**
     * Index into the server list of the last server that accepted a connection, kept separately
     * for the HTTP and TCP lists so the next connect tries it first. -1 means no server has
     * succeeded yet.
     */
    private int mLastSuccessHttpIndex = -1;

    private int mLastSuccessTcpIndex = -1;

    private PacketReader mPacketReader;

    private PacketWriter mPacketWriter;

    private boolean mWaitingHeartbeatResponse = false;

    /**
     * Watches mOutPacketList for unanswered packets. It is replaced on every connect and stopped
     * by shutdown.
     */
    private PacketTimeoutCheckThread mPacketTimeoutCheckThread;

    /**
     * Id of the locally built HeartbeatPacket that was queued when the writer reported a
     * heartbeat. A response with code 16, or code 12 through the fall-through, clears it.
     */
    private String mHeartbeartPacketId;

    private List<NetworkStatusListener> mNetworkStatusListenerList = new ArrayList<NetworkStatusListener>();

    /**
     * Maps a message id to the id of the packet that carried it, so markMessageConsumed can answer
     * the right packet. Entries are removed as they are answered, and shutdown drops all of them.
     */
    private Map<String, String> mMsgIdMap;

    /**
     * Maps outgoing packet ids to package names so registration responses can be traced back to a
     * package. Among the responses, only code 5 removes an entry.
     */
    private Map<String, String> mPacketIdMap;

    /**
     * Recent message ids in arrival order, capped at 2048 entries, used to detect messages the
     * server delivers twice.
     */
    private List<String> mMsgIdHistory;

    /**
     * Sent packets awaiting a response, oldest first. Every access locks on the list itself,
     * because the writer callback, the reader and the timeout thread all touch it.
     */
    private List<TimedPacket> mOutPacketList = new LinkedList<TimedPacket>();

    /**
     * Monitor the timeout thread waits on while nothing is pending. onPacketSent notifies it after
     * each send.
     */
    private Object mTimeoutCheckLock = new Object();

    private InputStream mPacketInputStream;

    private OutputStream mPacketOutputStream;

    /**
     * The 16-byte AES key generated by sendCipherKey. Null means a new key has to be negotiated
     * before authorization.
     */
    private SecretKey mRandomNumberKey;

    /**
     * Server RSA public key and its id, taken from a code 14 response. shutdown(false) keeps them,
     * so a later negotiation can resend a key without asking the server again.
     */
    private PublicKey mPubKey;

    private String mPubId;

    /**
     * Session id last given to login or received in a code 15 response. Each new code 15 id is
     * compared against it.
     */
    private byte[] mSessionId;

    /**
     * Builds the reader and writer and attaches their callbacks. No socket is opened until
     * connect.
     */
    public LongLiveConnection(ConnectionConfiguration config) {
        mConfig = config;
        mConnected = false;
        mAuthorized = false;
        mIniting = false;
        mMsgIdMap = new HashMap<String, String>();
        mPacketIdMap = new HashMap<String, String>();
        mMsgIdHistory = new LinkedList<String>();

        mPacketReader = new PacketReader(config);
        mPacketReader.setCallback(mReaderCallbackImpl);
        mPacketWriter = new PacketWriter(config);
        mPacketWriter.setCallback(mWriterCallbackImpl);
    }

    /**
     * Opens mSocket by first trying the last server that worked for the current network type, then
     * every server in list order. It throws IOException if none accepts. Example: with three
     * servers and mLastSuccessTcpIndex 1, server 1 is tried first. If that fails, servers 0, 1 and
     * 2 are tried in turn, and the first success is stored as the new index.
     */
    private void initSocket() throws IOException {
        ConnectionConfiguration.ServerAddr[] serverList = ConnectionConfiguration
                .getServerList(mConfig.getNetworkType());

        int lastSuccessIndex = mLastSuccessTcpIndex;
        // Network type 2 is HTTP
        if (mConfig.getNetworkType() == 2) {
            lastSuccessIndex = mLastSuccessHttpIndex;
            log.info("Using HTTP");
        } else {
            log.info("Using TCP");
        }
        mSocket = null;
        ConnectionConfiguration.ServerAddr server = null;
        SocketFactory factory = mConfig.getSocketFactory();

        // An index outside the list (-1 at first) skips the shortcut and goes straight to the full
        // scan.
        if (lastSuccessIndex >= 0 && lastSuccessIndex < serverList.length) {
            server = serverList[lastSuccessIndex];
            try {
                log.info("Connecting to " + server.addr + ":" + server.port);
                mSocket = factory.createSocket(server.addr, server.port);
            } catch (Exception e) {
                // go on to the next steps
                e.printStackTrace();
            }

        }
        // The index and the selected server are stored only after a full scan. A successful
        // shortcut leaves both unchanged.
        if (mSocket == null) {
            // The loop condition stops at the first server that yields a socket, so server and
            // lastSuccessIndex both refer to that server when the loop ends.
            for (int i = 0; i < serverList.length && mSocket == null; i++) {
                server = serverList[i];
                try {
                    log.info("Connecting to " + server.addr + ":" + server.port);
                    mSocket = factory.createSocket(server.addr, server.port);
                    lastSuccessIndex = i;
                } catch (Exception e) {
                    e.printStackTrace();
                    // go on to next server
                }
            }
            if (mSocket == null) {
                // All servers are invalid
                throw new IOException("Cannot init socket");
            }

            // Store the last success index (network type 1 is TCP)
            if (mConfig.getNetworkType() == 1) {
                mLastSuccessTcpIndex = lastSuccessIndex;
            } else {
                mLastSuccessHttpIndex = lastSuccessIndex;
            }
            mConfig.setSelectedServer(server);
        }

    }

    /**
     * Opens a socket, hands buffered versions of its streams to the reader and writer, starts both
     * along with the writer's keep-alive and a new timeout thread, and then reports onConnected.
     * The key handshake does not begin until login. On IOException, listeners receive a connection
     * error and the init flag is cleared. On success the flag stays set until the handshake ends.
     */
    public synchronized void connect() {
        if (isIniting()) {
            log.warning("Connecting..., request aborted");
            return;
        }
        log.info("Start connecting");
        startInit();

        try {
            initSocket();

            setPacketInputStream(mSocket.getInputStream());
            setPacketOutputStream(mSocket.getOutputStream());

            mPacketReader.setInputStream(new BufferedInputStream(
                    mPacketInputStream));
            mPacketWriter.setOutputStream(new BufferedOutputStream(
                    mPacketOutputStream));

            // Each worker is initialised on its new stream before it is started. The listener is
            // added only after both are running.
            mPacketReader.init();
            mPacketWriter.init();

            mPacketReader.startUp();
            mPacketWriter.startUp();
            mPacketWriter.startKeepAliveProcess();
            mPacketReader.addPacketListener(this, this);

            // Any previous timeout thread is only interrupted here. Only shutdown also sets its
            // done flag.
            if (mPacketTimeoutCheckThread != null)
                mPacketTimeoutCheckThread.interrupt();
            mPacketTimeoutCheckThread = new PacketTimeoutCheckThread();
            mPacketTimeoutCheckThread.start();

            setConnected(true);

            log.info("Connected to server");
            notifyConnected();
        } catch (IOException e) {
            log.severe("Failed to create socket");
            e.printStackTrace();
            notifyConnectionError("Failed to create socket:" + e.getMessage());
            finishInit();
        }

        // Runs whether or not the connection succeeded, so each connection attempt gets a fresh
        // relogin allowance.
        mCipherErrorAtFirst = false;
    }

    /**
     * Throws IllegalStateException unless the connection is up and not yet authorized. The session
     * id goes to the writer before the recovery packet is sent. The packet asks for a secret key
     * reset only when no AES key is held. The follow-up responses are handled in processPacket.
     */
    public void login(byte[] sessionId) {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected to server");
        }
        if (isAuthorized()) {
            throw new IllegalStateException("Already logged in to server");
        }
        log.warning("login with session id:"
                + (sessionId == null || sessionId.length == 0 ? "null" : new String(
                        sessionId)));
        mSessionId = sessionId;
        mPacketWriter.setSessionId(sessionId);

        RecoveryPacket rp = new RecoveryPacket();
        rp.reset_secret_key = (mRandomNumberKey == null);
        mPacketWriter.sendRecoveryPacket(rp);
    }

    /**
     * Restarts key negotiation without sending a recovery packet. It resends a fresh AES key if
     * the server key is known, and otherwise requests that key.
     */
    public void reLogin() {
        negotiateRandomKey();
    }

    public synchronized void shutdown() {
        log.info("Shuting down connection, not clear all");
        shutdown(false);
    }

    /**
     * Tears down in a fixed order: detach and stop the reader, stop the writer, close the socket,
     * stop the timeout thread, then clear pending timeouts and unanswered message ids and reset
     * the flags. With clearAll, the server key, its id and the AES key are also dropped, which
     * forces a full key exchange next time. mPacketIdMap, mMsgIdHistory and mSessionId survive
     * either way.
     */
    public synchronized void shutdown(boolean clearAll) {
        if (mPacketReader != null) {
            mPacketReader.removePacketListener(this);
            mPacketReader.shutdown();
        }
        if (mPacketWriter != null) {
            mPacketWriter.shutdown();
        }
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = null;
        }

        if (mPacketTimeoutCheckThread != null) {
            // Setting the done flag and then interrupting stops the thread whether it is sleeping
            // or waiting on mTimeoutCheckLock.
            mPacketTimeoutCheckThread.setDone(true);
            mPacketTimeoutCheckThread.interrupt();
            mPacketTimeoutCheckThread = null;
        }

        synchronized (mOutPacketList) {
            mOutPacketList.clear();
        }

        mMsgIdMap.clear();

        setAuthorized(false);
        setConnected(false);
        finishInit();

        log.info("Connection shutdown");

        if (clearAll) {
            mPubKey = null;
            mPubId = null;
            mRandomNumberKey = null;
        }
        notifyShutdown();
    }

    public synchronized void sendPacket(PackagePacket packet) {
        sendPacket(packet, false);
    }

    /**
     * Records the packet id with its package name before queuing, so a later registration response
     * can be mapped back to the package. A null packet throws NullPointerException. insertToFirst
     * is passed to the writer unchanged.
     */
    public synchronized void sendPacket(PackagePacket packet,
            boolean insertToFirst) {
        if (packet == null) {
            throw new NullPointerException("Packet is null");
        }
        mPacketIdMap.put(packet.id, packet.pkg_name);
        mPacketWriter.sendPacket(packet, insertToFirst);
    }

    /**
     * Asks the server for pending messages. processPacket also calls it when a bundle reports that
     * more messages remain.
     */
    public synchronized void checkMessagesFromServer() {
        CheckMessagePacket cmp = new CheckMessagePacket();
        mPacketWriter.sendPacket(cmp);
        log.info("Check new message request sent");
    }

    public synchronized void sendDeviceInfoPacket(
            DeviceInfoPacket deviceInfoPacket) {
        mPacketWriter.sendPacket(deviceInfoPacket);
        log.info("Device info packet sent");
    }

    /**
     * Acknowledges a delivered message after its consumer has handled it. The message id is
     * removed from the map as it is looked up, so a second call for the same id only logs a
     * warning. Result 0 sends response code 0. Result 5 sends code 1 carrying pkgName. Any other
     * result throws IllegalStateException before anything is sent.
     */
    public void markMessageConsumed(String msgId, String pkgName, int result) {
        String packetId = mMsgIdMap.remove(msgId);
        log.info("Mark message consumed, msgId:" + msgId + ", packetId:"
                + packetId);
        if (packetId != null) {
            ResponsePacket responsePacket = new ResponsePacket();
            responsePacket.id = packetId;
            switch (result) {
            case 0:
                responsePacket.code = 0;
                break;
            case 5:
                // Target package does not exist
                responsePacket.data = pkgName;
                responsePacket.code = 1;
                break;
            default:
                throw new IllegalStateException("Unrecognized result code:"
                        + result);
            }
            mPacketWriter.sendPacket(responsePacket);
        } else {
            log.warning("Packet id not found for message with id:" + msgId);
        }

    }

    /**
     * Acknowledges a redelivered message with code 0, placed at the front of the writer's queue.
     * Listeners are not notified.
     */
    public void markDuplicatedConsumed(String packetId) {
        ResponsePacket responsePacket = new ResponsePacket();
        responsePacket.id = packetId;
        responsePacket.code = 0;
        mPacketWriter.sendPacket(responsePacket, true);
    }

    @Override
    public boolean accept(Packet packet) {
        return true;
    }

    /**
     * Runs for every packet the reader delivers. A response first removes its id from the timeout
     * queue, and then its code selects the action: registration results (3 to 5), handshake
     * success (7), cipher errors (8 to 10), unregistration (11, 12), device info (13), server
     * public key (14), session id (15) and heartbeat reply (16). Messages and bundles go to
     * handleMessagePackets.
     */
    @Override
    public void processPacket(Packet packet) {
        if (packet instanceof ResponsePacket) {
            removeTimedPacket(packet.id);
            ResponsePacket response = (ResponsePacket) packet;
            log.info("Receive response from server, status:" + response.code);
            switch (response.code) {
            case 3: {
                // Codes 3 and 4 leave the package mapping in place. Only code 5 removes it.
                String pkgName = mPacketIdMap.get(packet.id);
                if (pkgName != null) {
                    notifyRegistrationSuccess(pkgName);
                } else {
                    log.warning("No packet id for id:" + packet.id);
                }
                break;
            }
            case 4: {
                String pkgName = mPacketIdMap.get(packet.id);
                if (pkgName != null) {
                    notifyRegistrationFailure(pkgName, 1);
                }
                break;
            }
            case 5: {
                String pkgName = mPacketIdMap.remove(packet.id);
                if (pkgName != null) {
                    notifyRegistrationFailure(pkgName, 2);
                }
                break;
            }
            case 6:
                log.info("Invalid device id for packet");
                // No action now
                break;
            case 7: {
                // Init ends before the key check, so even a success response without an AES key
                // closes the init phase. Installing the key in both workers, enforcing encryption
                // and enabling client traffic happen once. A repeated code 7 only logs.
                finishInit();
                if (mRandomNumberKey == null) {
                    log.warning("STL_NORMAL packet received, but no random key generated");
                    notifyServerError("STL_NORMAL packet received, but no random key generated before");
                    return;
                }

                log.info("Handshake succeeded");
                if (!isAuthorized()) {
                    byte[] encoded = mRandomNumberKey.getEncoded();
                    log.info("Random key length:" + encoded.length);
                    mPacketReader.setSecretKey(mRandomNumberKey);
                    mPacketWriter.setSecretKey(mRandomNumberKey);
                    mPacketWriter.enforceSsl();
                    mPacketReader.enforceSsl();

                    setAuthorized(true);
                    log.info("set authorized");
                    // Notify the listeners
                    notifyAuthenticated();

                    // Enable service
                    mPacketWriter.setReadyForClient(true);
                    log.info("Connection authed");
                    mCipherErrorAtFirst = false;
                } else {
                    log.warning("STL_NORMAL packet received, but connection has been authorized");
                }
                break;
            }
            case 8:
            case 9:
            case 10:
                log.info("Get TLS handshake error response, code:"
                        + response.code);
                // All key material is discarded, and listeners are told the public key is now
                // null, so the next negotiation must request a fresh one. The first such error in
                // a connection asks listeners to log in again. A second error, before a successful
                // handshake clears the flag, drops the writer's pending packets with code 196612,
                // ends init and reports a server error.
                mRandomNumberKey = null;

                mPubId = null;
                mPubKey = null;
                notifyUpdatePubKey(mPubKey, mPubId);

                if (!mCipherErrorAtFirst) {
                    mCipherErrorAtFirst = true;

                    log.info("Notify relogin");
                    notifyReloginRequired();
                } else {
                    log.info("Server error due to STL handshake failure");
                    mPacketWriter.popPendingPackets(196612);
                    finishInit();
                    notifyServerError("Cipher error, code:" + response.code);
                }
                break;
            case 11:
                log.info("Unreg success, packet id:" + response.id);
                notifyUnregSuccess(response.id);
                break;
            case 13:
                notifyDeviceInfoPacketReceived();
                break;
            case 14: {
                String data = response.data;
                if (data != null) {
                    // The data must split into exactly two parts, id then Base64 key text. For
                    // example, "k1,abc" yields id "k1" and key text "abc". Any other count of
                    // comma-separated parts ends init with a server error.
                    String[] parts = data.split(",");
                    if (parts.length != 2) {
                        log.warning("Receieve invalid PUB_KEY_NORMAL packet");
                        finishInit();
                        notifyServerError("Invalid PUB_KEY_NORMAL packet received");
                        return;
                    }
                    String pubId = parts[0];
                    String pubKeyStr = parts[1];
                    log.info("Receive pub id:" + pubId + ", pubKey:"
                            + pubKeyStr);
                    byte[] pubKeyBytes = Base64Codec.decode(pubKeyStr, 2);
                    log.info("pub key length:" + pubKeyBytes.length);
                    PublicKey key = null;
                    try {
                        // An InvalidKeySpecException leaves key null, and the null check below
                        // handles that case.
                        key = CipherUtils.unWrapRSAPublicKey(pubKeyBytes);
                    } catch (InvalidKeySpecException e) {
                        // DO nothing
                    }

                    if (key == null) {
                        log.warning("Cannot recognize pub key");
                        finishInit();
                        notifyServerError("Cannot unwrap server's pub key");
                        return;
                    }

                    // The accepted key is stored, reported to listeners, and used immediately to
                    // send a newly generated AES key.
                    mPubId = pubId;
                    mPubKey = key;
                    notifyUpdatePubKey(key, pubId);
                    sendCipherKey(pubId, key);
                } else {
                    finishInit();
                    notifyServerError("No data in PUB_KEY_NORMAL packet");
                }
                break;
            }
            case 15: {
                String data = response.data;
                if (data == null || data.length() == 0) {
                    log.warning("Receive SESSION_NORMAL packet, but no session id contained");
                    finishInit();
                    notifyServerError("No session id contained in SESSION_NORMAL packet");
                    return;
                }

                // The session id is compared as bytes in the platform default charset. A changed
                // id discards the AES key and the server key, and it is handed to the writer and
                // the listeners.
                byte[] bytes = data.getBytes();
                log.warning("Get session id from server:" + data);

                if (!Arrays.equals(bytes, mSessionId)) {
                    String oldSessionStr = mSessionId != null ? new String(
                            mSessionId) : "null";
                    String newSessionStr = bytes != null ? new String(bytes)
                            : "null";
                    log.warning("Session id changed, old session id:"
                            + oldSessionStr + ", new session id:"
                            + newSessionStr);
                    // Reset current keys
                    mRandomNumberKey = null;
                    mPubId = null;
                    mPubKey = null;

                    mSessionId = bytes;
                    mPacketWriter.setSessionId(bytes);
                    notifyUpdateSession(bytes);
                } else {
                    log.info("Session id not changed");
                }

                // If an AES key survived, the connection is authorized right here without waiting
                // for a code 7. Otherwise negotiateRandomKey continues the handshake.
                if (mRandomNumberKey != null) {
                    finishInit();
                    if (!isAuthorized()) {
                        mPacketReader.setSecretKey(mRandomNumberKey);
                        mPacketWriter.setSecretKey(mRandomNumberKey);
                        mPacketWriter.enforceSsl();
                        mPacketReader.enforceSsl();
                        setAuthorized(true);
                        notifyAuthenticated();
                        mPacketWriter.setReadyForClient(true);
                        log.info("Connection authed");
                    } else {
                        log.warning("Client has been authorized");
                    }
                } else {
                    negotiateRandomKey();
                }
                break;
            }
            case 12: {
                log.info("Unreg failure, packet id;" + response.id);
                notifyUnregFailure(response.id);
                // Falls through to the heartbeat handling
            }
            // Removes the heartbeat from the timeout queue. Code 12 reaches this too after
            // reporting its unregistration failure.
            case 16:
                if (mHeartbeartPacketId != null) {
                    removeTimedPacket(mHeartbeartPacketId);
                    mHeartbeartPacketId = null;
                } else {
                    log.warning("HEARTBEAT_NORMAL received, but no packet id recoreded");
                }
                break;
            default:
                log.warning("Unrecognized response code:" + response.code);

            }
        } else if (packet instanceof MessagePacket) {
            handleMessagePackets(packet);
        } else if (packet instanceof BundlePacket) {
            // The bundle's own id leaves the timeout queue. Each inner packet goes through message
            // handling, which ignores anything that is not a MessagePacket. The more flag triggers
            // another check request.
            BundlePacket bundle = (BundlePacket) packet;
            removeTimedPacket(bundle.id);
            List<Packet> packets = bundle.packets;
            if (packets != null) {
                for (Packet bundled : packets) {
                    handleMessagePackets(bundled);
                }
            }
            if (bundle.more) {
                // The server has more messages
                log.warning("Requesting more bundle packets");
                checkMessagesFromServer();
            }
        } else if (packet instanceof HeartbeatPacket) {
            log.info("Receive server's heartbeat");
            // Answered only when authorized. The reply has no id set here.
            ResponsePacket heartbeatResponse = new ResponsePacket();
            heartbeatResponse.code = 16;
            if (isAuthorized()) {
                mPacketWriter.sendPacket(heartbeatResponse);
            }
        } else {
            log.warning("Unrecognized packet received:" + packet);
        }
    }

    /**
     * Second step of the handshake. With a known server key and id, a new AES key is sent at once.
     * Otherwise the server's key is requested, and its code 14 response continues the exchange.
     */
    private void negotiateRandomKey() {
        if (mPubKey != null && mPubId != null) {
            // Just resent the random key
            sendCipherKey(mPubId, mPubKey);
        } else {
            // Request the pub key and pub id
            log.info("Requesting pub key packet");
            RequestPubKeyPacket rpk = new RequestPubKeyPacket();
            mPacketWriter.sendRequestPubKeyPacket(rpk);
            log.info("Request pub key packet sent");
        }
    }

    /**
     * Ignores anything that is not a MessagePacket. Before authorization a message is dropped and
     * a server error is reported. A message id already in the history is acknowledged through
     * markDuplicatedConsumed and not delivered again. A new id is recorded in both mMsgIdMap and
     * the history before listeners receive it. The acknowledgement waits for markMessageConsumed.
     */
    private void handleMessagePackets(Packet packet) {
        if (packet instanceof MessagePacket) {
            if (isAuthorized()) {
                MessagePacket message = (MessagePacket) packet;
                log.info("Receive message pacekt for package:"
                        + message.pkg_name + ", data:" + message.data);

                if (mMsgIdHistory.contains(message.msg_id)) {
                    log.warning("Duplicated message received, msg id:"
                            + message.msg_id + ", packetId:" + message.id);
                    markDuplicatedConsumed(message.id);
                } else {
                    mMsgIdMap.put(message.msg_id, message.id);
                    // At 2048 entries the oldest id is evicted before the new one is added, so the
                    // history never exceeds 2048. An id that was evicted would be treated as new
                    // if it arrived again.
                    final int historySize = 2 * 1024;
                    while (mMsgIdHistory.size() >= historySize) {
                        mMsgIdHistory.remove(0);
                    }
                    mMsgIdHistory.add(message.msg_id);
                    notifyMessageReceived(message.msg_id, message.pkg_name,
                            message.data);
                }
            } else {
                log.warning("Engine not authorized, message packet received, ignore it.");
                notifyServerError("Message received, but connection not authorized");
            }
        }
    }

    /**
     * Checks the oldest unanswered packet once per packet-timeout interval, and waits on
     * mTimeoutCheckLock while the queue is empty. When the oldest packet is older than the
     * timeout, it logs the queue, clears it, notifies listeners and ends. Checking resumes only
     * when connect creates a new thread. Example: with a timeout of 30000 ms and the oldest packet
     * sent at 0, a check at 30001 fires, while a check at exactly 30000 does not.
     */
    private class PacketTimeoutCheckThread extends Thread {
        private volatile boolean mDone;

        @Override
        public void run() {
            while (!mDone) {
                long timeout = mConfig.getPacketTimeout();
                TimedPacket oldestPacket = getFirstTimedPacket();
                if (oldestPacket != null) {
                    // Check if the oldest packets time out
                    log.info(mOutPacketList.size()
                            + " packets are waiting for response");

                    long current = System.currentTimeMillis();
                    long delta = current - oldestPacket.timestamp;
                    if (delta > timeout) {
                        log.info("Packets timed out");
                        dumpTimeoutPacket();
                        handlePacketTimeout(oldestPacket.packet);
                        return;
                    }
                } else {
                    log.info("All packets received response, wait for sending packets");
                    try {
                        synchronized (mTimeoutCheckLock) {
                            // Emptiness is checked again while holding the lock. A send between
                            // the first check and the wait has already called notifyAll, so
                            // waiting without this check could block until the following send.
                            if (getFirstTimedPacket() == null) {
                                mTimeoutCheckLock.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                log.info("Timeout check scheduled in " + (timeout / 1000)
                        + " seconds");
                try {
                    // A full timeout passes between checks even right after waking. A packet is
                    // therefore reported somewhere between one and about two timeouts after it was
                    // sent. An interrupt only cuts the sleep short.
                    sleep(timeout);
                } catch (InterruptedException e) {
                    // Ignore
                }
            }

        }

        public void setDone(boolean done) {
            mDone = done;
        }

    }

    /**
     * A sent packet paired with its send time in milliseconds.
     */
    private static class TimedPacket {
        public Packet packet;
        public long timestamp;
    }

    /**
     * Appends to the end, so the list stays in send order and its head is always the oldest entry.
     */
    private void addTimedPacket(Packet packet, long time) {
        TimedPacket tp = new TimedPacket();
        tp.packet = packet;
        tp.timestamp = time;
        // Append packets id to the List for timeout check
        synchronized (mOutPacketList) {
            mOutPacketList.add(tp);
        }
    }

    private TimedPacket getFirstTimedPacket() {
        // Get sent packet list
        TimedPacket tp = null;
        synchronized (mOutPacketList) {
            if (mOutPacketList.size() > 0) {
                tp = mOutPacketList.get(0);
            }
        }
        return tp;
    }

    /**
     * Removes only the first entry whose packet id equals packetId. It returns null and logs when
     * nothing matches, for example after a timeout has already cleared the queue.
     */
    private TimedPacket removeTimedPacket(String packetId) {
        // Get sent packet list
        TimedPacket packet = null;
        synchronized (mOutPacketList) {
            for (Iterator<TimedPacket> iterator = mOutPacketList.iterator(); iterator
                    .hasNext();) {
                TimedPacket candidate = iterator.next();
                if (candidate.packet.id.equals(packetId)) {
                    packet = candidate;
                    iterator.remove();
                    log.info("Packet (id:" + packetId + ") receives response");
                    break;
                }
            }
        }
        if (packet == null)
            log.info("Packet not found for respnose, packet id:" + packetId);
        return packet;
    }

    /**
     * Clears the whole queue, not just the expired packet. Responses that arrive later find
     * nothing to remove. Listeners receive the oldest packet.
     */
    private void handlePacketTimeout(Packet packet) {
        log.info("Time out for packet:" + packet);
        synchronized (mOutPacketList) {
            mOutPacketList.clear();
        }

        notifyPacketTimeout(packet);
    }

    /**
     * Writes each pending packet as |packet| to the log, just before the queue is cleared.
     */
    private void dumpTimeoutPacket() {
        StringBuilder builder = new StringBuilder();
        synchronized (mOutPacketList) {
            for (Iterator<TimedPacket> iterator = mOutPacketList.iterator(); iterator
                    .hasNext();) {
                builder.append("|" + iterator.next().packet + "|");
            }
        }
        log.info("Timed out packets:" + builder.toString());
    }

    public void setPacketOutputStream(OutputStream packetOutputStream) {
        mPacketOutputStream = packetOutputStream;
    }

    public void setPacketInputStream(InputStream packetInputStream) {
        mPacketInputStream = packetInputStream;
    }

    /**
     * Tracks what the writer actually sent. A null packet means a heartbeat went out, so a
     * HeartbeatPacket is built here and its id kept for matching the code 16 reply. Publish
     * packets record their package name. Every sent packet except a ResponsePacket is queued for
     * the timeout check, and the waiting timeout thread is then woken.
     */
    private PacketWriterCallback mWriterCallbackImpl = new PacketWriterCallback() {

        @Override
        public void onPacketSent(Packet packet) {
            // Record the time the packet is sent

            if (packet == null) {
                // This is the heartbeat packet
                notifyHeartbeatSent();
            } else if (packet instanceof PublishPacket) {
                PublishPacket rp = (PublishPacket) packet;
                mPacketIdMap.put(rp.id, rp.pkg_name);
            }

            if (packet != null) {
                if (packet instanceof ResponsePacket) {
                    // No need to wait response for response packets
                } else {
                    addTimedPacket(packet, System.currentTimeMillis());
                }
            } else {
                // Heartbeat packet sent
                HeartbeatPacket hp = new HeartbeatPacket();
                mHeartbeartPacketId = hp.id;
                addTimedPacket(hp, System.currentTimeMillis());
            }

            synchronized (mTimeoutCheckLock) {
                mTimeoutCheckLock.notifyAll();
            }
        }

        @Override
        public void onError(Packet packet, int errorCode) {
            // Only error 65537 on a PublishPacket is reported, as registration failure reason 4.
            // Other codes and other packet types are ignored.
            if (packet instanceof PublishPacket) {
                PublishPacket rp = (PublishPacket) packet;
                switch (errorCode) {
                case 65537:
                    notifyRegistrationFailure(rp.pkg_name, 4);
                    break;
                }
            }
        }

        @Override
        public void onFatal(Packet packet, int errorCode) {
            setConnected(false);
            setAuthorized(false);
            finishInit();
            log.severe("Fatal error in packet writer, code:" + errorCode
                    + ", packet:" + packet);
            if (packet instanceof PublishPacket) {
                PublishPacket rp = (PublishPacket) packet;
                switch (errorCode) {
                case 196612:
                    notifyRegistrationFailure(rp.pkg_name, 3);
                    break;
                case 131073:
                    notifyRegistrationFailure(rp.pkg_name, 3);
                    break;
                case 196609:
                    notifyRegistrationFailure(rp.pkg_name, 6);
                    break;
                default:
                    throw new IllegalStateException(
                            "Unknown error code for packet reader callback:"
                                    + errorCode);
                }
            } else {
                switch (errorCode) {
                case 196612:
                    notifyServerError("Server error from packet writer");
                    break;
                case 131073:
                    log.warning("IO error from packet writer");
                    notifyConnectionError("Packet writer IO error");
                    break;
                case 196609:
                    notifyInternalError("Internal error from packet writer");
                    break;
                default:
                    throw new IllegalStateException(
                            "Unknown error code for packet reader callback:"
                                    + errorCode);
                }
            }

        }

    };

    /**
     * Same state reset as the writer's fatal path. 393217 becomes a connection error, 8388609 a
     * server error and 458753 an internal error. Any other code throws IllegalStateException.
     */
    private PacketReaderCallback mReaderCallbackImpl = new PacketReaderCallback() {

        @Override
        public void onFatal(int errorCode) {
            setConnected(false);
            setAuthorized(false);
            finishInit();
            switch (errorCode) {
            case 393217:
                log.warning("Packet reader IO error");
                notifyConnectionError("IO error from packet reader");
                break;
            case 8388609:
                notifyServerError("Server error from packet reader");
                break;
            case 458753:
                notifyInternalError("Internal error from packet reader");
                break;
            default:
                throw new IllegalStateException(
                        "Unknown error code for packet reader callback:"
                                + errorCode);
            }
        }

    };

    private synchronized void setConnected(boolean conneted) {
        mConnected = conneted;
    }

    public synchronized boolean isConnected() {
        return mConnected;
    }

    public synchronized boolean isAuthorized() {
        return mAuthorized;
    }

    protected synchronized void setAuthorized(boolean authorized) {
        mAuthorized = authorized;
    }

    public synchronized boolean isIniting() {
        return mIniting;
    }

    /**
     * Listeners hear only a false-to-true transition, so a repeated call only logs a warning.
     */
    public synchronized void startInit() {
        if (mIniting) {
            log.warning("Already in init");
        } else {
            mIniting = true;
            log.warning("Init started");
            notifyStartInit();
        }
    }

    /**
     * Listeners hear only a true-to-false transition. Many error paths call it, and the extra
     * calls only log.
     */
    public synchronized void finishInit() {
        if (!mIniting) {
            log.warning("Init already finished");
        } else {
            mIniting = false;
            log.warning("Init finished");
            notifyFinishInit();
        }
    }

    /**
     * A listener that is already registered is not added again. Listeners are called in
     * registration order.
     */
    public synchronized void addNetworkStatusListener(
            NetworkStatusListener listener) {
        if (!mNetworkStatusListenerList.contains(listener)) {
            mNetworkStatusListenerList.add(listener);
        }
    }

    public synchronized void removeNetworkStatusListener(
            NetworkStatusListener listener) {
        mNetworkStatusListenerList.remove(listener);
    }

    /**
     * Generates 16 random bytes as a new AES key, replacing any previous one. It encrypts the key
     * with the server's RSA key, Base64-encodes it with flag 2 and sends it with the public key
     * id. If encryption fails, init ends and a server error is reported, while mRandomNumberKey
     * still holds the new key that was never sent.
     */
    private void sendCipherKey(String pubId, PublicKey publicKey) {
        byte[] randomKeyBytes = CipherUtils.generateRandomNumber(16);
        mRandomNumberKey = new SecretKeySpec(randomKeyBytes, "AES");

        try {
            RSACipher cipher = RSACipher.getInstance();
            String cipherStr = Base64Codec.encodeToString(
                    cipher.encryptRSA(mRandomNumberKey.getEncoded(), publicKey),
                    2);

            CipherPacket cp = new CipherPacket();
            cp.pub_id = pubId;
            cp.secure_key = cipherStr;
            mPacketWriter.sendCipherPacket(cp);
            log.info("Send random number to server");
        } catch (InvalidKeyException e) {
            // Invalid key
            finishInit();
            notifyServerError("Cannot encrypt random key:" + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            // Calculation error
            finishInit();
            notifyServerError("Cannot encrypt random key:" + e.getMessage());
        } catch (BadPaddingException e) {
            // Calculation error
            finishInit();
            notifyServerError("Cannot encrypt random key:" + e.getMessage());
        }
    }

    /**
     * Each notify method holds the instance lock while it calls every listener. Listener code
     * therefore runs under this lock, and synchronized methods such as sendPacket, shutdown and
     * isAuthorized wait until the listener returns.
     */
    protected synchronized void notifyConnectionError(String message) {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onConnectionError(this, message);
        }
    }

    protected synchronized void notifyInternalError(String message) {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onInternalError(this, message);
        }
    }

    protected synchronized void notifyServerError(String message) {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onServerError(this, message);
        }
    }

    protected synchronized void notifyRegistrationSuccess(String pkgName) {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onRegistrationSuccess(this, pkgName);
        }
    }

    protected synchronized void notifyRegistrationFailure(String pkgName,
            int errorReason) {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onRegistrationFailure(this, pkgName, errorReason);
        }
    }

    protected synchronized void notifyReloginRequired() {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onReloginRequired(this);
        }
    }

    protected synchronized void notifyConnected() {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onConnected(this);
        }
    }

    protected synchronized void notifyUpdateSession(byte[] sessionId) {
        for (NetworkStatusListener l : mNetworkStatusListenerList) {
            l.onUpdateSessionId(this, sessionId);
        }
    }

    protected synchronized void notifyUpdatePubKey(PublicKey pk, String pubId) {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onUpdatePubKey(this, pk, pubId);
        }
    }

    protected synchronized void notifyAuthenticated() {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onAuthenticated(this);
        }
    }

    protected synchronized void notifyPacketTimeout(Packet packet) {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onPacketTimeout(this, packet);
        }
    }

    protected synchronized void notifyMessageReceived(String msgId,
            String pkgName, String data) {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onMessageReceived(this, msgId, pkgName, data);
        }
    }

    /**
     * Called from the writer callback each time a heartbeat is reported sent, before that
     * heartbeat is queued for its timeout check.
     */
    protected synchronized void notifyHeartbeatSent() {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onHeartbeatSent(this);
        }
    }

    protected synchronized void notifyUnregSuccess(String packetId) {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onUnregSuccess(this, packetId);
        }
    }

    protected synchronized void notifyUnregFailure(String packetId) {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onUnregFailure(this, packetId);
        }
    }

    protected synchronized void notifyDeviceInfoPacketReceived() {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onDeviceInfoPacketReceived(this);
        }
    }

    protected synchronized void notifyShutdown() {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onShutdown(this);
        }
    }

    protected synchronized void notifyStartInit() {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onStartInit(this);
        }
    }

    protected synchronized void notifyFinishInit() {
        for (NetworkStatusListener listener : mNetworkStatusListenerList) {
            listener.onFinishInit(this);
        }

    }

}
