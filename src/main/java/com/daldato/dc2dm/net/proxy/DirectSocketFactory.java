package com.daldato.dc2dm.net.proxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * A SocketFactory which don't delegates to a proxy.
 */
public class DirectSocketFactory extends SocketFactory {

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // Proxy.NO_PROXY bypasses any default proxy selection, so the connection goes straight to
        // host and port.
        Socket socket = new Socket(Proxy.NO_PROXY);
        socket.connect(new InetSocketAddress(host, port));
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress addr, int localPort) throws IOException {
        return new Socket(host, port, addr, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // Same direct connection as the String overload, but with an already resolved address.
        Socket socket = new Socket(Proxy.NO_PROXY);
        socket.connect(new InetSocketAddress(host, port));
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress addr, int localPort)
            throws IOException {
        return new Socket(host, port, addr, localPort);
    }
}
