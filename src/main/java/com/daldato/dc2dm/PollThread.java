/*
 * Thread body that runs the PacketWriter's writeLoop until that method returns.
 */
package com.daldato.dc2dm;

class PollThread extends Thread {

    final PacketWriter connection;

    PollThread(PacketWriter connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.writeLoop();
    }
}
