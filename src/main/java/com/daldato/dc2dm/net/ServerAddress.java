/*
 * Mutable host and port pair used as an entry in the server lists.
 */
package com.daldato.dc2dm.net;

public class ServerAddress {
    public String host;
    public int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

}
