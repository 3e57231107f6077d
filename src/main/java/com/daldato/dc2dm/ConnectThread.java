/*
 * Runs connection.connect on a separate named thread after logging a status line through
 * SessionManager, so a blocking connect stays off the caller's thread.
 */
package com.daldato.dc2dm;

import com.daldato.dc2dm.net.Connection;

class ConnectThread extends Thread {

    private Connection connection;
    final SessionManager service;

    public ConnectThread(SessionManager service, Connection connection, String name) {
        super(name);
        this.service = service;
        this.connection = connection;
    }

    @Override
    public void run() {
        service.logStatus("Start to connect");
        connection.connect();
    }
}
