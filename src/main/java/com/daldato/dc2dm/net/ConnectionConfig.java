/*
 * Holds the push client's connection settings: fixed timeouts and intervals in milliseconds, a
 * socket factory taken from a proxy description, a network type that selects a server list, and
 * the server currently in use. Retry backoff is a cursor into a fixed table of delays.
 * getRetryInterval reads the cursor, advanceRetry moves it forward until it stops at the last
 * entry, and resetRetry or setRetryAtMax jump to either end. The static getServers maps network
 * type 2 to the port-80 list and type 1 to the port-8080 list.
 */
package com.daldato.dc2dm.net;

import com.daldato.dc2dm.net.proxy.ProxyInfo;

import javax.net.SocketFactory;

/**
 * Configure parameters of connect and reconnect
 */
public class ConnectionConfig {
    private ServerAddress mCurrentServer;

    /**
     * Same five hosts as httpServers but on port 8080, returned by getServers for network type 1.
     */
    private static final ServerAddress[] httpAltServers = {
        new ServerAddress("push01.pushhost.example", 8080),
        new ServerAddress("push02.pushhost.example", 8080),
        new ServerAddress("push03.pushhost.example", 8080),
        new ServerAddress("push04.pushhost.example", 8080),
        new ServerAddress("push05.pushhost.example", 8080)
    };

    private static final ServerAddress[] httpServers = {
        new ServerAddress("push01.pushhost.example", 80),
        new ServerAddress("push02.pushhost.example", 80),
        new ServerAddress("push03.pushhost.example", 80),
        new ServerAddress("push04.pushhost.example", 80),
        new ServerAddress("push05.pushhost.example", 80)
    };

    /**
     * 1200000 ms is 20 minutes, the same span as heartbeatInterval.
     */
    private long keepAliveInterval = 1200000L;

    private int heartbeatInterval = 1200000;
    private long connectTimeout = 60000L;
    private long ackTimeout = 20000L;

    /**
     * Backoff delays in ms: 10 s, 20 s, 1 min, 20 min, 60 min; retryIndex selects the current one.
     */
    private static final int[] retryIntervals = {
        10000,
        20000,
        60000,
        20 * 60000,
        60 * 60000
    };

    /**
     * The retry methods keep this within 0..retryIntervals.length-1, and getRetryInterval resets
     * any out-of-range value to 0 when it reads it.
     */
    private int retryIndex = 0;

    private SocketFactory socketFactory;
    private ProxyInfo proxyInfo;

    private long reconnectDelay = 900000L;

    private int maxRetries = 3;

    /**
     * Default 2 makes getServers return the port-80 list.
     */
    private int mNetworkType = 2;

    private int bufferSize = 10240;

    /**
     * proxyInfo must be non-null because its socket factory is read straight away.
     */
    public ConnectionConfig(ProxyInfo proxyInfo) {
        socketFactory = proxyInfo.getSocketFactory();
        this.proxyInfo = proxyInfo;
    }

    public ConnectionConfig() {
        this(ProxyInfo.none());
    }

    public long getKeepAliveInterval() {
        return keepAliveInterval;
    }

    /**
     * Get retry interval for current try count
     *
     * @return delay milliseconds to retry
     */
    public long getRetryInterval() {
        // Example: a fresh config returns 10000, and after two advanceRetry calls it returns
        // 60000.
        if (retryIndex >= 0 && retryIndex < retryIntervals.length) {
            return retryIntervals[retryIndex];
        }
        else {
            // An out-of-range cursor falls back to the first delay instead of throwing.
            retryIndex = 0;
            return retryIntervals[0];
        }
    }

    /**
     * Increase retry index
     *
     * @return if retry index increased (false when it is already at the last interval)
     */
    public boolean advanceRetry() {
        // A negative cursor is moved to 0, and that counts as an advance.
        if (retryIndex < 0) {
            retryIndex = 0;
            return true;
        }
        else if (retryIndex < retryIntervals.length - 1) {
            retryIndex++;
            return true;
        }
        else {
            // At index 4 the cursor stays on the 60-minute delay and false is returned, so callers
            // can tell the backoff has reached its limit.
            retryIndex = retryIntervals.length - 1;
            return false;
        }
    }

    public void setRetryAtMax(boolean atMax) {
        if (atMax) {
            retryIndex = retryIntervals.length - 1;
        }
        else {
            retryIndex = 0;
        }
    }

    public void resetRetry() {
        setRetryAtMax(false);
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getAckTimeout() {
        return ackTimeout;
    }

    public int getNetworkType() {
        return mNetworkType;
    }
    
    public void setNetworkType(int type) {
        mNetworkType = type;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public long getReconnectDelay() {
        return reconnectDelay;
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }

    /**
     * Only socketFactory is reassigned; the proxyInfo field set by the constructor keeps its
     * value.
     */
    public void setProxyInfo(ProxyInfo proxyInfo) {
        socketFactory = proxyInfo.getSocketFactory();
    }

    /**
     * Returns the shared static arrays themselves, so writing into an element changes the list for
     * every instance; any type other than 1 or 2 throws IllegalStateException.
     */
    public static ServerAddress[] getServers(int networkType) {
        ServerAddress[] addressses;
        switch (networkType) {
            case 2:
                addressses = httpServers;
                break;
            case 1:
                addressses = httpAltServers;
                break;
            default:
                throw new IllegalStateException("Unknown network type:" + networkType);
        }
        return addressses;
    }

    public void setCurrentServer(ServerAddress server) {
        mCurrentServer = server;
    }

    public ServerAddress getCurrentServer() {
        return mCurrentServer;
    }
}
