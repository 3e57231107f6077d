/*
 * Writes outgoing packets to one stream for a client connection. Callers either write at once
 * through sendGreeting, sendAck or sendRaw, or enqueue packets for writeLoop. writeLoop waits
 * until setReady(true), then takes packets from the head of the queue and writes them one at a
 * time. Every write goes through a DC2DMWriter built in init: for network type 1 it writes
 * straight to the stream, and for type 2 each frame is buffered and sent after an HTTP POST header
 * sized to it. A failed write fails every queued packet through the listener.
 */
package com.daldato.dc2dm;

import com.daldato.dc2dm.protocol.HandshakePacket;
import com.daldato.dc2dm.protocol.LoginPacket;
import com.daldato.dc2dm.protocol.Packet;
import com.daldato.dc2dm.protocol.PubKeyRequestPacket;
import com.daldato.dc2dm.net.ConnectionConfig;
import com.daldato.dc2dm.net.PacketListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import javax.crypto.SecretKey;

public class PacketWriter {
    static final Logger LOG = Logger.getLogger(PacketWriter.class.getName());

    private OutputStream outputStream;
    private Thread writerThread;
    Thread keepAliveThread;

    // a boolean to stop write action
    boolean done;

    private PacketListener listener;
    /**
     * Unbounded, so putFirst and putLast never block. enqueueWithPriority adds at either end,
     * writeLoop takes from the head, and failAll empties it.
     */
    private LinkedBlockingDeque queue = new LinkedBlockingDeque();
    /**
     * Gates writeLoop and is also the monitor it waits on. init clears it and setReady(true) wakes
     * the waiter.
     */
    private AtomicBoolean ready = new AtomicBoolean();
    private ConnectionConfig config;
    /**
     * For network type 2 the encoder writes each whole frame here, so its size is known for
     * Content-Length before anything reaches outputStream.
     */
    private ByteArrayOutputStream packetBuffer = new ByteArrayOutputStream();
    private ByteArrayOutputStream headerBuffer = new ByteArrayOutputStream(512);

    /**
     * Created in init and bound to the stream chosen there. setSecretKey, setSessionId and
     * markEncrypted forward to it.
     */
    DC2DMWriter encoder;
    long startTime = System.currentTimeMillis();

    public PacketWriter(ConnectionConfig configuration) {
        this.config = configuration;
    }

    /**
     * These three write on the caller's thread and skip both the queue and the ready gate. The
     * encoder lock in writePacket keeps their frames from mixing with writeLoop's.
     */
    public synchronized void sendGreeting(PubKeyRequestPacket greeting) {
        writePacket(greeting);
    }

    public synchronized void sendAck(HandshakePacket ackPacket) {
        writePacket(ackPacket);
    }

    public synchronized void sendRaw(Packet packet) {
        writePacket(packet);
    }

    public synchronized void enqueue(Packet packet) {
       enqueueWithPriority(packet, false);
    }
    
    /**
     * A packet already in the queue, compared by equals, is not added again, and the listener, if
     * set, gets onPacketError with 65537. With cutTheLine the packet goes to the head and is
     * written ahead of everything already queued.
     */
    public synchronized void enqueueWithPriority(Packet packet, boolean cutTheLine){
        if(queue.contains(packet)) {
            if(listener != null) {
                LOG.info("Clinet packet:" + packet + " already in queue");
                listener.onPacketError(packet, 65537);
            }
            return;
        }
        synchronized (queue) {
            if(cutTheLine) {
                try {
                    queue.putFirst(packet);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    queue.putLast(packet);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LOG.info("Packet queued");
        }
    }

    /**
     * Picks the encoder's stream once. For type 1 it captures outputStream as it is now, so
     * setOutputStream must come first; type 2 always encodes into packetBuffer, and any other type
     * throws IllegalStateException. The thread is created but not started, and ready is cleared so
     * writeLoop waits for setReady(true).
     */
    public synchronized void init() {
        writerThread = new PollThread(this);
        writerThread.setDaemon(true);
        ready.set(false);
        OutputStream out = null;
        switch(config.getNetworkType()) {
        case 1:
            out = outputStream;
            break;
        case 2:
            out = packetBuffer;
            break;
        default:
            throw new IllegalStateException("Unknown network type");
        }
        encoder = new DC2DMWriter(out);
        done = false;
    }

    /**
     * Needs init first: writerThread is null before init and after shutdown, and a thread can be
     * started only once.
     */
    public void startWriter() {
        writerThread.start();
    }

    /**
     * A second call only warns until init runs again. Interrupting the writer thread ends
     * writeLoop whether it waits on ready or on an empty queue.
     */
    public synchronized void shutdown() {
        if(done) {
            LOG.warning("Packetwriter has been shutdown");
            return;
        }
        done = true;
        if(writerThread != null && writerThread.isAlive()){
            writerThread.interrupt();
        }
        writerThread = null;
        if(keepAliveThread != null && keepAliveThread.isAlive()) {
            keepAliveThread.interrupt();
        }
        keepAliveThread = null;
        if(outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
        LOG.info("PacketWriter shutdown");
    }

    /**
     * An interval of zero or less starts no keep-alive thread. The thread is a daemon, so it does
     * not keep the process alive.
     */
    public void startKeepAlive() {
        long pingInterval = config.getKeepAliveInterval();
        if (pingInterval > 0) {
            HeartbeatTask heartbeat = new HeartbeatTask(this, pingInterval);
            keepAliveThread = new Thread(heartbeat);
            heartbeat.setThread(keepAliveThread);
            keepAliveThread.setDaemon(true);
            keepAliveThread.start();
        }
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public void setSecretKey(SecretKey key) {
        if (encoder != null) {
            encoder.setSecretKey(key);
        } else {
            LOG.severe("Failed to set secret key for DC2DMWriter");
        }
    }

    public void setListener(PacketListener listener) {
        this.listener = listener;
    }

    /**
     * Setting false wakes nobody, and a write already under way still finishes. A true set between
     * writeLoop's check and its wait is not lost, because notifyAll cannot take the monitor until
     * wait releases it.
     */
    public synchronized void setReady(boolean ready) {
        this.ready.set(ready);
        LOG.info("Set ready for client:" + ready);
        if(ready) {
            synchronized (this.ready) {
                this.ready.notifyAll();
            }
        }
    }

    final void writeLoop() {
        try {
            while (!done) {
                boolean ready = this.ready.get();
                // Loops instead of trusting one wake-up, since wait can return without a notify.
                while (!ready) {
                    LOG.info("Packet writer not ready to send packet");
                    synchronized (this.ready) {
                        if (!this.ready.get()) {
                            this.ready.wait();
                        }
                    }
                    ready = this.ready.get();
                    LOG.info("Packet writer ready to send packet");
                }
                // Blocks while the queue is empty; an interrupt here ends the loop.
                Packet packet = (Packet) queue.takeFirst();
                if(!writePacket(packet)) {
                    LOG.info("Write pacekt failed, write loop exits");
                    break;
                }
                LOG.info("Packet sent");
            }
        } catch (InterruptedException ie) {
            // exit
        }
        // Reached on every exit, so nothing stays queued once the loop stops.
        failAll(131073);
    }

    /**
     * Holds this writer's lock and the encoder's lock, so one frame is written at a time. A null
     * packet makes the encoder write a header-only frame, and notifySent skips it. IOException
     * fails the queue and reports the packet with 131073; any other exception, such as a crypto
     * error or an unknown type, uses 196609. Returns true only when the frame was written.
     */
    public synchronized boolean writePacket(Packet packet) {
        boolean success = false;
        try {
            synchronized (encoder) {
                switch(config.getNetworkType()) {
                case 1:
                    encoder.writePacket(packet);
                    notifySent(packet);
                    break;
                case 2:
                    // Clears the previous frame so size() counts only this one. Example: an
                    // unencrypted packet with 20 JSON bytes and a 16-byte session id gives
                    // 1+1+4+1+16 header bytes plus 20, so Content-Length is 43.
                    packetBuffer.reset();
                    encoder.writePacket(packet); // write to internal buffer
                    int contentLength = packetBuffer.size();
                    LOG.info("Writing packet:" + packet + ", content length:" + contentLength);
                    writeHttpHead(outputStream, contentLength);
                    packetBuffer.writeTo(outputStream);
                    packetBuffer.flush();
                    outputStream.flush();
                    notifySent(packet);
                    break;
                default:
                    throw new IllegalStateException("Unknown network type:" + config.getNetworkType());
                }
                success = true;
            }
        } catch (IOException e) {
            failAll(131073);
            listener.onPacketTimeout(packet, 131073);
        } catch (Exception e) {
            e.printStackTrace();
            failAll(196609);
            listener.onPacketTimeout(packet, 196609);
        }
        return success;
    }

    /**
     * Drains under the queue lock, which enqueueWithPriority also takes. Each packet is reported
     * through onPacketTimeout with the given code; an empty queue reports nothing.
     */
    public void failAll(int error) {
        synchronized(queue) {
            for(;;) {
                Packet packet = (Packet) queue.pollFirst();
                if(packet == null) {
                    break;
                }
                notifyFailed(packet, error);
            }
        }
    }

    private void notifySent(Packet packet) {
        if(packet != null && listener != null) {
            listener.onPacketSent(packet);
        }
    }

    final void notifyFailed(Packet packet, int errorCode) {
        if(packet != null && listener != null) {
            listener.onPacketTimeout(packet, errorCode);
        }
    }

    public void writeHttpHead(OutputStream out, int contentLength) throws IOException {
        // reset buffer
        headerBuffer.reset();
        headerBuffer.write(("POST".getBytes("ASCII")));
        headerBuffer.write(' ');
        headerBuffer.write(("http://" + config.getCurrentServer().host + "/").getBytes("ASCII"));
        headerBuffer.write(' ');
        headerBuffer.write(("HTTP/1.1").getBytes("ASCII"));
        headerBuffer.write('\r');
        headerBuffer.write('\n');

        headerBuffer.write(("Keep-Alive: 115").getBytes("ASCII"));
        headerBuffer.write('\r');
        headerBuffer.write('\n');

        headerBuffer.write(("Connection: keep-alive").getBytes("ASCII"));
        headerBuffer.write('\r');
        headerBuffer.write('\n');

        String contentLen = "Content-Length: " + contentLength;
        headerBuffer.write(contentLen.getBytes("ASCII"));
        headerBuffer.write('\r');
        headerBuffer.write('\n');

        headerBuffer.write('\r');
        headerBuffer.write('\n');
        // flush content
        if(out == null) {
            LOG.warning("Writing http head, Outputstream is not allowed null");
        }
        headerBuffer.writeTo(out);
        headerBuffer.flush();
        out.flush();
    }

    /**
     * Both need init first, since they forward to the encoder it creates.
     */
    public void setSessionId(byte[] sessionId) {
        encoder.setSessionId(sessionId);
    }

    public void markEncrypted() {
       encoder.markEncrypted();
    }
}
