/*
 * A javax.net SocketFactory whose sockets connect to the proxy address and port held in a
 * ProxyInfo. Three of the createSocket variants pass into one private helper, which logs the proxy
 * endpoint and opens a plain Socket to it. The variant that takes an InetAddress together with a
 * local address and port throws UnsupportedOperationException. The ProxyInfo given to the
 * constructor is read again on each socket creation.
 */
package com.daldato.dc2dm.net.proxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.logging.Logger;

import javax.net.SocketFactory;

public class HttpProxySocketFactory extends SocketFactory {

    private static final Logger log = Logger.getLogger(HttpProxySocketFactory.class.getName());

    /**
     * Read by every call to createHttpProxifiedSocket, so it must be non-null before any
     * createSocket call.
     */
    private ProxyInfo proxy;

    public HttpProxySocketFactory(ProxyInfo proxy) {
        this.proxy = proxy;
    }

    @Override
    public Socket createSocket(String host, int port)
            throws IOException, UnknownHostException {
        return createHttpProxifiedSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
            int localPort) throws IOException, UnknownHostException {
        return createHttpProxifiedSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // The address is turned into its textual IP form so that it can go through the same
        // String-based helper.
        return createHttpProxifiedSocket(host.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
            InetAddress localAddress, int localPort) throws IOException {
        throw new UnsupportedOperationException("Not supported method");
    }

    private Socket createHttpProxifiedSocket(String host, int port)
            throws IOException {
        log.info("Creating proxy socket, proxy addr:" + proxy.getProxyAddress()
                + ", port:" + proxy.getProxyPort());
        // The Socket constructor connects at once, so an unreachable proxy makes the createSocket
        // caller get an IOException here.
        Socket socket = new Socket(proxy.getProxyAddress(),
                proxy.getProxyPort());
        return socket;
    }

}
