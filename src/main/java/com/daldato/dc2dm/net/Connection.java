/*
 * Runs one client connection to a push server. It opens a socket to a configured server, wires a
 * PacketReader and a PacketWriter over the socket streams, and handles every incoming packet in
 * onPacket. The handshake wraps a fresh 16-byte AES key with the server's RSA public key. Once the
 * server accepts it, both channels switch to that key and the connection counts as authorized.
 * Sent packets wait in sentPackets until a response with the same id removes them, while a
 * TimeoutChecker watches that list. Pushed messages are de-duplicated by message id, passed to the
 * ConnectionListeners, and held until markConsumed sends the reply. Callers connect first, then
 * log in, and end with shutdown or closeConnection.
 */
package com.daldato.dc2dm.net;

import com.daldato.dc2dm.PacketFilter;
import com.daldato.dc2dm.PacketReader;
import com.daldato.dc2dm.PacketWriter;
import com.daldato.dc2dm.protocol.BundlePacket;
import com.daldato.dc2dm.protocol.CheckMessagePacket;
import com.daldato.dc2dm.protocol.DeviceInfoPacket;
import com.daldato.dc2dm.protocol.EmptyPacket;
import com.daldato.dc2dm.protocol.HandshakePacket;
import com.daldato.dc2dm.protocol.HeartbeatPacket;
import com.daldato.dc2dm.protocol.LoginPacket;
import com.daldato.dc2dm.protocol.MessagePacket;
import com.daldato.dc2dm.protocol.Packet;
import com.daldato.dc2dm.protocol.PubKeyRequestPacket;
import com.daldato.dc2dm.protocol.SendablePacket;
import com.daldato.dc2dm.base64.Base64Codec;
import com.daldato.dc2dm.crypto.RsaCipher;
import com.daldato.dc2dm.crypto.RsaKeyUtil;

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
 * Registers itself with the reader as both packet filter and packet listener, so all inbound
 * traffic comes through accept and onPacket.
 */
public class Connection implements PacketFilter, com.daldato.dc2dm.PacketListener {
    static final Logger logger = Logger.getLogger(Connection.class.getName());

    private InputStream inputStream;

    private OutputStream outputStream;

    private Socket socket;

    /**
     * AES key sent to the server in the handshake. Null means no key is held, which makes login
     * ask for a handshake and makes a session reply start a new one.
     */
    private SecretKey randomKey;

    /**
     * Server RSA key and its id, cached so a reconnect can skip the public-key request. They are
     * cleared by closeConnection(true), by response codes 8 to 10, and when the server reports a
     * new session id.
     */
    private PublicKey serverPublicKey;

    private String serverPublicKeyId;

    private byte[] sessionId;

    /**
     * Timeout checker that is replaced on each connect and stopped in closeConnection.
     */
    private TimeoutChecker readerThread;

    /**
     * ConnectionListener instances in the order they were added; addListener keeps out duplicates.
     */
    private List listeners;

    ConnectionConfig config;

    private boolean connected;
    private boolean authorized;
    /**
     * Set by the first handshake error (codes 8 to 10), so a second such error fails every queued
     * packet instead of asking for another relogin. It is reset by connect and by a successful
     * code 7.
     */
    private boolean reloginPending;
    /**
     * Guards connect against running twice. It stays true from beginInit until the handshake ends
     * or fails, not just until the socket opens.
     */
    private boolean initInProgress = false;

    /**
     * Preferred server positions in the server list for HTTP and TCP; -1 means there is no
     * preference yet, so openSocket scans the list.
     */
    private int httpServerIndex = -1;
    private int tcpServerIndex = -1;

    private PacketWriter outboundChannel;
    private PacketReader inboundChannel;
    private boolean authorizing = false;

    /**
     * PendingPacket entries in the order they were sent. Every access synchronizes on the list
     * itself.
     */
    List sentPackets = new LinkedList();
    Object sentPacketsLock = new Object();

    private PacketListener sendListener = new PacketCallbackHandler(Connection.this);
    private ErrorCallback receiveListener = new ReaderErrorHandler(Connection.this);

    /**
     * Maps a pushed message id to the id of the packet that carried it, until markConsumed removes
     * it to answer the server.
     */
    private Map pendingMessages;
    /**
     * Holds the ids of the most recent pushed messages, capped at 2048, to detect repeated
     * deliveries.
     */
    private List recentMessageIds;

    /**
     * Maps each sent packet id to its appId, so response codes 3, 4 and 5 can be reported against
     * a package. Only code 5 removes an entry.
     */
    Map packetPackages;

    /**
     * Packet id whose pending entry is removed when a response with code 12 or 16 arrives.
     */
    String heartbeatPacketId;

    /**
     * The reader and writer are built once here and reused by every connect, which only hands them
     * new streams.
     */
    public Connection(ConnectionConfig config) {

        this.listeners = new ArrayList();
        this.config = config;

        this.connected = false;
        this.authorized = false;
        initInProgress = false;

        this.pendingMessages = new HashMap();
        this.packetPackages = new HashMap();
        this.recentMessageIds = new LinkedList();

        this.inboundChannel = new PacketReader(config);
        this.inboundChannel.setErrorHandler(receiveListener);

        this.outboundChannel = new PacketWriter(config);
        this.outboundChannel.setListener(sendListener);
    }

    /**
     * Tries the remembered server for the current network type first, then scans the whole list in
     * order, which includes that server again. It throws IOException when no server accepts a
     * socket. The found index and the current server are only recorded when the scan is used.
     */
    private void openSocket() throws IOException {
        ServerAddress[] servers;
        int serverIndex;

        servers = ConnectionConfig.getServers(config.getNetworkType());
        serverIndex = tcpServerIndex;

        // Network type 2 reads the HTTP index; every other type reads the TCP index.
        if (config.getNetworkType() == 2) {
            serverIndex = httpServerIndex;
            logger.info("Using HTTP");
        } else {
            logger.info("Using TCP");
        }

        ServerAddress serverAddress = null;

        socket = null;
        SocketFactory factory = config.getSocketFactory();
        // The range check also covers the initial -1, so a first connect goes straight to the
        // scan.
        if ((serverIndex >= 0) && (serverIndex < servers.length)) {
            serverAddress = servers[serverIndex];
            try {
                logger.info("Connecting to " + serverAddress.host + ":" + serverAddress.port);
                socket = factory.createSocket(serverAddress.host, serverAddress.port);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (socket == null) {
            // The loop stops at the first socket created. For example, if servers 0 and 1 throw
            // and 2 succeeds, serverIndex becomes 2.
            for (int i = 0; (i < servers.length) && (socket == null); i++) {
                serverAddress = servers[i];
                try {
                    logger.info("Connecting to " + serverAddress.host + ":" + serverAddress.port);
                    socket = factory.createSocket(serverAddress.host, serverAddress.port);
                    serverIndex = i;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (socket == null) {
                throw new IOException("Cannot init socket");
            }
            // Type 1 stores the index as the TCP preference; any other type stores it as the HTTP
            // preference.
            if (config.getNetworkType() == 1) {
                tcpServerIndex = serverIndex;
            } else {
                httpServerIndex = serverIndex;
            }
            config.setCurrentServer(serverAddress);
        }
    }

    /**
     * Returns at once if an init is already running. On success the init flag stays set and the
     * handshake path later clears it through finishInit. On IOException it reports the error and
     * ends the init right away.
     */
    public synchronized void connect() {

        if (isInitializing()) {
            logger.warning("Connecting..., request aborted");
            return;
        }

        logger.info("Start connecting");
        beginInit();

        try {
            openSocket();

            // The socket streams are saved before the reader and writer wrap them in buffers, and
            // both are given their streams before init and start.
            setInputStream(socket.getInputStream());
            setOutputStream(socket.getOutputStream());

            inboundChannel.setInputStream(new BufferedInputStream(inputStream));
            outboundChannel.setOutputStream(new BufferedOutputStream(outputStream));

            inboundChannel.init();
            outboundChannel.init();

            inboundChannel.start();
            outboundChannel.startWriter();
            outboundChannel.startKeepAlive();

            inboundChannel.addPacketListener(this, this);

            // Any previous timeout checker is interrupted before a new one is started for this
            // socket.
            if (readerThread != null) {
                readerThread.interrupt();
            }
            readerThread = new TimeoutChecker(Connection.this);
            readerThread.start();

            setConnected(true);
            logger.info("Connected to server");

            notifyConnected();
        } catch (IOException ioe) {
            logger.severe("Failed to create socket");
            ioe.printStackTrace();
            notifyError("Failed to create socket:" + ioe.getMessage());
            finishInit();
        }
        // Runs on both success and failure, so each new connect starts with a fresh relogin
        // allowance.
        reloginPending = false;
    }

    /**
     * Requires a connected but not yet authorized connection, and throws IllegalStateException
     * otherwise. The login packet asks for a handshake only when no AES key is left from an
     * earlier session.
     */
    public void login(byte[] sessionId) {

        if (!isConnected()) {
            throw new IllegalStateException("Not connected to server");
        }
        if (isAuthorized()) {
            throw new IllegalStateException("Already logged in to server");
        }
        // A null or empty session id is logged as "null".
        logger.warning("login with session id:" + (sessionId != null && sessionId.length != 0 ? new String(sessionId) : "null"));

        this.sessionId = sessionId;
        outboundChannel.setSessionId(sessionId);
        LoginPacket login = new LoginPacket();
        login.needHandshake = (randomKey == null);
        outboundChannel.sendRaw(login);
    }

    public void restartHandshake() {
        sendHandshake();
    }

    /**
     * Keeps the server key and AES key, so the next connect can log in without a new public-key
     * exchange.
     */
    public synchronized void shutdown() {
        logger.info("Shuting down connection, not clear all");
        closeConnection(false);
    }

    /**
     * Stops the reader, writer, socket and timeout checker. It then drops all pending sent packets
     * and unconsumed message ids and resets the flags. It also ends any running init, so
     * isInitializing is false afterwards. Passing true also forgets the keys, forcing a full
     * handshake next time. Listeners hear onDisconnected last.
     */
    public synchronized void closeConnection(boolean clearKeys) {
        if (inboundChannel != null) {
            inboundChannel.removePacketListener(this);
            inboundChannel.shutdown();
        }
        if (outboundChannel != null)
            outboundChannel.shutdown();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        if (readerThread != null) {
            readerThread.setStopped(true);
            readerThread.interrupt();
            readerThread = null;
        }
        synchronized (sentPackets) {
            sentPackets.clear();
        }

        pendingMessages.clear();

        setAuthorized(false);
        setConnected(false);
        finishInit();

        logger.info("Connection shutdown");

        if (clearKeys) {
            serverPublicKey = null;
            serverPublicKeyId = null;
            randomKey = null;
        }

        notifyDisconnected();
    }

    public synchronized void send(SendablePacket packet) {
        send(packet, false);
    }

    /**
     * A null packet throws NullPointerException. The id-to-appId mapping is stored before the
     * packet is queued, so a fast response can still be matched to its package. Passing true for
     * head asks the writer to place the packet at the front of its queue.
     */
    public synchronized void send(SendablePacket packet, boolean head) {
        if (packet == null) {
            throw new NullPointerException("Packet is null");
        }
        this.packetPackages.put(packet.id, packet.appId);
        outboundChannel.enqueueWithPriority(packet, head);
    }

    public synchronized void requestMessages() {
        CheckMessagePacket request = new CheckMessagePacket();
        outboundChannel.enqueue(request);
        logger.info("Check new message request sent");
    }

    public synchronized void sendDeviceInfo(DeviceInfoPacket deviceInfo) {
        outboundChannel.enqueue(deviceInfo);
        logger.info("Device info packet sent");
    }

    /**
     * Looks up and removes the packet id stored for msgId, then queues a HeartbeatPacket reply
     * with that id. Result 0 replies with code 0. Result 5 replies with code 1 and carries msg as
     * data. Any other result throws IllegalStateException after the entry has already been
     * removed. An unknown or already consumed msgId only logs a warning.
     */
    public void markConsumed(String msgId, String msg, int result) {

        String packetId = (String) pendingMessages.remove(msgId);
        logger.info("Mark message consumed, msgId:" + msgId + ", packetId:" + packetId);
        if (packetId != null) {
            HeartbeatPacket response = new HeartbeatPacket();
            response.id = packetId;
            switch (result) {
                case 0:
                    response.code = 0;
                    break;
                case 5:
                    response.data = msg;
                    response.code = 1;
                    break;
                default:
                    throw new IllegalStateException("Unrecognized result code:" + result);
            }
            outboundChannel.enqueue(response);
        } else {
            logger.warning("Packet id not found for message with id:" + msgId);
        }
    }

    /**
     * Replies with code 0 at the head of the queue; dispatchPacket uses it for duplicate messages.
     */
    public void acknowledge(String packetId) {

        HeartbeatPacket response = new HeartbeatPacket();
        response.id = packetId;
        response.code = 0;

        outboundChannel.enqueueWithPriority(response, true);
    }

    /**
     * With a cached key, a reconnect goes straight to sending a new AES key.
     */
    private void sendHandshake() {
        // 如果在重连的过程中，已经保存了服务器端传回来的公钥，则无需再次申请公钥
        if ((serverPublicKey != null) && (serverPublicKeyId != null)) {
            sendRandomKey(serverPublicKeyId, serverPublicKey);
        } else {
            logger.info("Requesting pub key packet");
            PubKeyRequestPacket request = new PubKeyRequestPacket();
            outboundChannel.sendRaw(request);
            logger.info("Request pub key packet sent");
        }
    }

    /**
     * These flag accessors are synchronized on the connection, the same lock that connect, send
     * and the notify methods hold.
     */
    final synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isAuthorized() {
        return authorized;
    }

    protected synchronized void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public synchronized boolean isInitializing() {
        return initInProgress;
    }

    /**
     * beginInit and finishInit only notify listeners when the flag actually changes, so repeated
     * calls just log a warning.
     */
    public synchronized void beginInit() {
        if (initInProgress) {
            logger.warning("Already in init");
        } else {
            initInProgress = true;
            logger.warning("Init started");
            notifyInitStarted();
        }
    }

    public synchronized void finishInit() {
        if (!initInProgress) {
            logger.warning("Init already finished");
        } else {
            initInProgress = false;
            logger.warning("Init finished");
            notifyInitFinished();
        }
    }

    /**
     * Generates 16 random bytes as a 128-bit AES key and RSA-encrypts it with the server key. It
     * Base64-encodes the result with flag 2 and sends it together with the key id. The new key
     * replaces randomKey before encryption, so it is held even if this step fails. Any encryption
     * failure ends the init and reports an auth error.
     */
    private void sendRandomKey(String pubkeyId, PublicKey publicKey) {
        byte[] keyBytes;
        String randomKeyValue;
        RsaCipher cipher;

        keyBytes = RsaKeyUtil.generateSeed(16);
        randomKey = new SecretKeySpec(keyBytes, "AES");
        try {
            cipher = RsaCipher.getInstance();
            byte[] wrappedKey = cipher.encrypt(this.randomKey.getEncoded(), publicKey);
            randomKeyValue = Base64Codec.encodeToString(wrappedKey, 2);
            HandshakePacket key = new HandshakePacket();
            key.pubKeyId = pubkeyId;
            key.encryptedKey = randomKeyValue;
            outboundChannel.sendRaw(key);
            logger.info("Send random number to server");
        } catch (InvalidKeyException e) {
            finishInit();
            notifyAuthError("Cannot encrypt random key:" + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            finishInit();
            notifyAuthError("Cannot encrypt random key:" + e.getMessage());
        } catch (BadPaddingException e) {
            finishInit();
            notifyAuthError("Cannot encrypt random key:" + e.getMessage());
        }
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Compares listeners with contains, so adding the same listener twice has no effect.
     */
    public synchronized void addListener(ConnectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ConnectionListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Each notify method holds the connection lock while it calls listeners in the order they were
     * added. A listener that blocks therefore stalls every synchronized method of this connection.
     */
    protected synchronized void notifyError(String error) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onError(this, error);
        }
    }

    protected synchronized void notifyLoginFailed(String error) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onLoginFailed(this, error);
        }
    }

    protected synchronized void notifyAuthError(String error) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onAuthError(this, error);
        }
    }

    protected synchronized void notifyPacketRejected(String packageName) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onPacketRejected(this, packageName);
        }
    }

    /**
     * Callers pass a package name from packetPackages in the msgId slot, with result 1 for
     * response code 4 and 2 for code 5.
     */
    protected synchronized void notifyResult(String msgId, int result) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onResult(this, msgId, result);
        }
    }

    protected synchronized void notifyRelogin() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onRelogin(this);
        }
    }

    protected synchronized void notifyConnected() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onConnected(this);
        }
    }

    protected synchronized void notifySessionChanged(byte[] sessionId) {

        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onSessionChanged(this, sessionId);
        }
    }

    /**
     * After handshake errors this is called with both values null, so listeners also drop any copy
     * of the key.
     */
    protected synchronized void notifyPublicKey(PublicKey pubKey, String keyId) {
        Iterator it = listeners.iterator();
        while (it.hasNext())
            ((ConnectionListener) it.next()).onPublicKey(this, pubKey, keyId);
    }

    protected synchronized void notifyAuthorized() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onAuthorized(this);
        }
    }

    protected synchronized void notifyPacket(Packet packet) {
        Iterator it = listeners.iterator();
        while (it.hasNext())
            ((ConnectionListener) it.next()).onPacket(this, packet);
    }

    protected synchronized void notifyMessage(String msgId, String targetPackage, String msg) {
        Iterator it = listeners.iterator();
        while (it.hasNext())
            ((ConnectionListener) it.next()).onMessage(this, msgId, targetPackage, msg);
    }

    protected synchronized void notifyUnregistered() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onUnregistered(this);
        }
    }

    protected synchronized void notifyUnregSuccess(String packetId) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onUnregSuccess(this, packetId);
        }
    }

    protected synchronized void notifyUnregFailure(String packetId) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onUnregFailure(this, packetId);
        }
    }

    protected synchronized void notifyHeartbeat() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onHeartbeat(this);
        }
    }

    protected synchronized void notifyDisconnected() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onDisconnected(this);
        }
    }

    protected synchronized void notifyInitStarted() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onInitStarted(this);
        }
    }

    protected synchronized void notifyInitFinished() {
        Iterator it = listeners.iterator();
        while (it.hasNext())
            ((ConnectionListener) it.next()).onInitFinished(this);
    }

    /**
     * Accepts every packet, so the reader hands all inbound packets to onPacket.
     */
    @Override
    public boolean accept(Packet packet) {
        return true;
    }

    @Override
    public void onPacket(Packet packet) {

        // Every response first removes the sent packet with the same id from the pending list,
        // whatever its code.
        if (packet instanceof HeartbeatPacket) {

            // 顶层响应包
            // 从待确认列表中移除对应的已发送包
            removePendingPacket(packet.id);

            HeartbeatPacket response = (HeartbeatPacket) packet;
            logger.info("Receive response from server, status:" + response.code);
            switch (response.code) {
                // The package is reported but the id mapping is kept.
                case 3:
                    String pName = (String) packetPackages.get(packet.id);
                    if (pName != null) {
                        notifyPacketRejected(pName);
                    } else {
                        logger.warning("No packet id for id:" + packet.id);
                    }
                    break;
                // Code 4 reports result 1 and keeps the mapping; code 5 reports result 2 and
                // removes it, so a later code 4 or 5 for that id reports nothing.
                case 4:
                    String targetPackage = (String) packetPackages.get(packet.id);
                    if (targetPackage != null) {
                        notifyResult(targetPackage, 1);
                    }
                    break;
                case 5:
                    String pkgName = (String) packetPackages.remove(packet.id);
                    if (pkgName != null) {
                        notifyResult(pkgName, 2);
                    }
                    break;
                case 6:
                    logger.info("Invalid device id for packet");
                    break;
                case 7:
                    // 握手成功，启用加密通道
                    finishInit();
                    if (randomKey == null) {
                        logger.warning("STL_NORMAL packet received, but no random key generated");
                        notifyAuthError("STL_NORMAL packet received, but no random key generated before");
                        break;
                    }
                    logger.info("Handshake succeeded");
                    if (isAuthorized() == false) {
                        byte[] encoded = randomKey.getEncoded();
                        logger.info("Random key length:" + encoded.length);
                        inboundChannel.setSecretKey(randomKey);
                        outboundChannel.setSecretKey(randomKey);
                        outboundChannel.markEncrypted();
                        inboundChannel.enableEncryption();
                        setAuthorized(true);
                        logger.info("set authorized");
                        notifyAuthorized();
                        outboundChannel.setReady(true);
                        logger.info("Connection authed");
                        reloginPending = false;
                        break;
                    }
                    logger.warning("STL_NORMAL packet received, but connection has been authorized");
                    break;
                case 8:
                case 9:
                case 10:
                    logger.info("Get TLS handshake error response, code:" + response.code);
                    // 收到这几种错误码，说明之前的流程中有部分信息有问题，所以应该重新走流程，
                    // 要先清空之前存储的信息
                    randomKey = null;
                    serverPublicKeyId = null;
                    serverPublicKey = null;
                    notifyPublicKey(serverPublicKey, serverPublicKeyId);
                    // The first error of this kind asks listeners to log in again. A second one
                    // before the flag is reset fails every queued packet with a fixed error code,
                    // ends the init and reports an auth error.
                    if (reloginPending == false) {
                        reloginPending = true;
                        logger.info("Notify relogin");
                        notifyRelogin();
                    } else {
                        logger.info("Server error due to STL handshake failure");
                        this.outboundChannel.failAll(196612);
                        finishInit();
                        notifyAuthError("Cipher error, code:" + response.code);
                    }
                    break;
                case 11:
                    logger.info("Unreg success, packet id:" + response.id);
                    notifyUnregSuccess(response.id);
                    break;
                case 12:
                    logger.info("Unreg failure, packet id;" + response.id);
                    notifyUnregFailure(response.id);
                    // 继续执行心跳响应的处理
                case 16:
                    // Code 12 reaches this block through the fall-through as well as code 16.
                    if (heartbeatPacketId != null) {
                        removePendingPacket(heartbeatPacketId);
                        heartbeatPacketId = null;
                    } else {
                        logger.warning("HEARTBEAT_NORMAL received, but no packet id recoreded");
                    }
                    break;
                case 13:
                    notifyHeartbeat();
                    break;
                // Expects data of the form "keyId,key". For example "a,b" gives id "a" and key
                // "b". Java's split drops trailing empty strings, so "a," yields one part and,
                // like "a,b,c", is rejected as invalid.
                case 14:
                    String data = response.data;
                    if (data != null) {
                        String[] parts = data.split(",");
                        if (parts.length != 2) {
                            logger.warning("Receieve invalid PUB_KEY_NORMAL packet");
                            finishInit();
                            notifyAuthError("Invalid PUB_KEY_NORMAL packet received");
                            break;
                        }

                        String pubkeyId = parts[0];
                        String pubKeyString = parts[1];
                        logger.info("Receive pub id:" + pubkeyId + ", pubKey:" + pubKeyString);

                        // Decoded with flag 2, the same flag sendRandomKey uses for encoding.
                        byte[] keyBytes = Base64Codec.decode(pubKeyString, 2);
                        logger.info("pub key length:" + keyBytes.length);

                        PublicKey publicKey = null;
                        try {
                            publicKey = RsaKeyUtil.parsePublicKey(keyBytes);
                        } catch (InvalidKeySpecException e) {

                        }

                        // publicKey stays null both when parsing throws and when it returns null,
                        // and either case ends the init with an auth error.
                        if (publicKey == null) {
                            logger.warning("Cannot recognize pub key");
                            finishInit();
                            notifyAuthError("Cannot unwrap server's pub key");
                        } else {
                            // The key is cached before the AES key is sent, so a later reconnect
                            // can reuse it.
                            this.serverPublicKeyId = pubkeyId;
                            this.serverPublicKey = publicKey;
                            notifyPublicKey(publicKey, pubkeyId);
                            sendRandomKey(pubkeyId, publicKey);
                        }
                    } else {
                        finishInit();
                        notifyAuthError("No data in PUB_KEY_NORMAL packet");
                    }
                    break;
                case 15:
                    data = response.data;
                    if ((data != null) && (data.length() != 0)) {
                        // Converts with the platform default charset and compares bytes with the
                        // stored session id, where null never equals a non-null id.
                        byte[] sId = data.getBytes();
                        logger.warning("Get session id from server:" + data);
                        if (!Arrays.equals(sId, sessionId)) {
                            String oldSessionId = sessionId != null ? new String(sessionId) : "null";
                            String newSessionId = sId != null ? new String(sId) : "null";
                            logger.warning("Session id changed, old session id:" + oldSessionId + ", new session id:" + newSessionId);
                            // 服务器端已经失去了之前的state，所以客户端要清空之前保存的key
                            randomKey = null;
                            serverPublicKeyId = null;
                            serverPublicKey = null;
                            sessionId = sId;
                            outboundChannel.setSessionId(sessionId);
                            notifySessionChanged(sId);
                        } else {
                            logger.info("Session id not changed");
                        }

                        // The key is still held only if the session id did not change and an
                        // earlier handshake made one. In that case the connection is authorized
                        // directly, without another handshake.
                        if (randomKey != null) {
                            finishInit();
                            if (isAuthorized() == false) {
                                inboundChannel.setSecretKey(randomKey);
                                outboundChannel.setSecretKey(randomKey);
                                outboundChannel.markEncrypted();
                                inboundChannel.enableEncryption();
                                setAuthorized(true);

                                notifyAuthorized();
                                outboundChannel.setReady(true);
                                logger.info("Connection authed");
                                break;
                            }
                            logger.warning("Client has been authorized");
                            break;
                        }

                        // Reached when no AES key is held, after a session change or on a first
                        // login. It starts the public-key or key exchange.
                        sendHandshake();
                    } else {
                        logger.warning("Receive SESSION_NORMAL packet, but no session id contained");
                        finishInit();
                        notifyAuthError("No session id contained in SESSION_NORMAL packet");
                    }
                    break;
                default:
                    logger.warning("Unrecognized response code:" + response.code);
                    break;
            }

        } else if (packet instanceof MessagePacket) {
            // 消息推送包
            dispatchPacket(packet);
        } else if (packet instanceof BundlePacket) {
            // 捆绑通知
            BundlePacket bundle = (BundlePacket) packet;
            removePendingPacket(bundle.id);
            List pkts = bundle.packets;
            if (pkts != null) {
                Iterator it = pkts.iterator();
                while (it.hasNext()) {
                    Packet pkt = (Packet) it.next();
                    dispatchPacket(pkt);
                }
            }
            if (bundle.hasMore) {
                logger.warning("Requesting more bundle packets");
                requestMessages();
            }
        } else if (packet instanceof EmptyPacket) {
            // 顶层包的heartbeat
            logger.info("Receive server's heartbeat");
            // Answers the server heartbeat with code 16, but only once authorized; before that no
            // reply is sent.
            HeartbeatPacket ack = new HeartbeatPacket();
            ack.code = 16;
            if (isAuthorized()) {
                outboundChannel.enqueue(ack);
            }
        } else {
            // 其他未确定类型的包，跳过
            logger.warning("Unrecognized packet received:" + packet);
        }

    }

    /**
     * Handles only MessagePacket; other packet types, including any inside a bundle, are ignored.
     * On a connection that is not authorized the message is dropped and an auth error is raised. A
     * repeated message id is acknowledged at once and not passed to listeners again.
     */
    private void dispatchPacket(Packet packet) {

        if (packet instanceof MessagePacket) {
            if (this.isAuthorized()) {
                MessagePacket message = (MessagePacket) packet;
                logger.info("Receive message pacekt for package:" + message.appId + ", data:" + message.data);

                if (recentMessageIds.contains(message.msgId)) {
                    logger.warning("Duplicated message received, msg id:" + message.msgId + ", packetId:" + message.id);
                    acknowledge(message.id);
                } else {

                    pendingMessages.put(message.msgId, message.id);

                    // Trims the oldest ids before adding the new one. For example, with 2048 ids
                    // stored, one is removed and the new one brings the count back to 2048.
                    while (recentMessageIds.size() >= 2048) {
                        recentMessageIds.remove(0);
                    }
                    recentMessageIds.add(message.msgId);

                    notifyMessage(message.msgId, message.appId, message.data);
                }

            } else {
                logger.warning("Engine not authorized, message packet received, ignore it.");
                notifyAuthError("Message received, but connection not authorized");
            }
        }
    }

    /**
     * Entries are appended, so the first entry is always the oldest sent packet still waiting.
     */
    void addPendingPacket(Packet packet, long sentTime) {
        PendingPacket pendingPacket = new PendingPacket();
        pendingPacket.packet = packet;
        pendingPacket.timestamp = sentTime;

        synchronized (sentPackets) {
            sentPackets.add(pendingPacket);
        }
    }

    /**
     * Returns the oldest waiting packet, or null when none is pending.
     */
    final PendingPacket peekPendingPacket() {
        PendingPacket pendingPacket = null;

        synchronized (sentPackets) {
            if (sentPackets.size() > 0) {
                pendingPacket = (PendingPacket) sentPackets.get(0);
            }
        }

        return pendingPacket;
    }

    /**
     * Removes only the first entry whose packet id equals packetId and returns it. It returns null
     * when nothing matches, for example when the packet was never recorded or the list was already
     * cleared.
     */
    private PendingPacket removePendingPacket(String packetId) {

        PendingPacket pendingPacket = null;

        synchronized (sentPackets) {
            Iterator it = sentPackets.iterator();
            while (it.hasNext()) {
                PendingPacket candidate = (PendingPacket) it.next();
                if (candidate.packet.id.equals(packetId)) {
                    pendingPacket = candidate;
                    it.remove();
                    logger.info("Packet (id:" + packetId + ") receives response");
                    break;
                }
            }
        }

        if (pendingPacket == null) {
            logger.info("Packet not found for respnose, packet id:" + packetId);
        }

        return pendingPacket;
    }

    /**
     * A timeout clears every waiting packet, not just this one, before listeners get the timed-out
     * packet through onPacket.
     */
    final void onPacketTimeout(Packet packet) {

        logger.info("Time out for packet:" + packet);

        synchronized (sentPackets) {
            sentPackets.clear();
        }

        notifyPacket(packet);
    }

    /**
     * Joins all waiting packets as "|p1||p2|" into a single log line, holding the list lock while
     * building it.
     */
    final void logTimedOutPackets() {
        StringBuilder sb = new StringBuilder();
        synchronized (sentPackets) {
            Iterator it = sentPackets.iterator();
            while (it.hasNext()) {
                PendingPacket pendingPacket = (PendingPacket) it.next();
                sb.append("|" + pendingPacket.packet + "|");
            }
        }
        logger.info("Timed out packets:" + sb.toString());
    }

}
