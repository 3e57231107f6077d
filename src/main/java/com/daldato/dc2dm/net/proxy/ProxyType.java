package com.daldato.dc2dm.net.proxy;

/** The kinds of proxy that ProxyInfo makes sockets for. */
public enum ProxyType {
    NONE,
    HTTP
}
