/*
 * Thread body that runs PacketReader.readPackets, the blocking read loop, until it returns.
 */
package com.daldato.dc2dm;

class PacketReaderThread extends Thread {

    final PacketReader reader;

    PacketReaderThread(PacketReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.readPackets();
    }
}
