/*
 * A SocketFactory whose sockets connect to the proxy host and port from ProxyInfo rather than to
 * the requested destination. Three createSocket overloads go through openProxySocket, which logs
 * the proxy address each time. The overload taking an InetAddress destination together with a
 * local binding throws UnsupportedOperationException instead.
 */
package com.daldato.dc2dm.net.proxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.logging.Logger;

import javax.net.SocketFactory;

/**
 * A SocketFactory which delegates to the proxy method described by the given proxy.
 */
public class ProxySocketFactory extends SocketFactory {
    private static final Logger LOGGER = Logger.getLogger(ProxySocketFactory.class.getName());
    private ProxyInfo proxyInfo;

    public ProxySocketFactory(ProxyInfo proxyInfo) {
        this.proxyInfo = proxyInfo;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return openProxySocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress addr, int localPort)
            throws IOException {
        // The local address and port arguments are not used either.
        return openProxySocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // The destination is turned into its address string so it follows the same path as the
        // String overloads.
        return openProxySocket(host.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress addr, int localPort) {
        throw new UnsupportedOperationException("Not supported method");
    }

    // connects to the proxy itself; host and port are not used
    private Socket openProxySocket(String host, int post) throws IOException {
        LOGGER.info("Creating proxy socket"
                + ", proxy addr:" + proxyInfo.getProxyAddress()
                + ", port:" + proxyInfo.getProxyPort());
        return new Socket(proxyInfo.getProxyAddress(),
                proxyInfo.getProxyPort());
    }
}
