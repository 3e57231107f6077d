/*
 * Reads framed, optionally encrypted packets from an input stream on a daemon thread and passes
 * them on. Each frame is decrypted by PacketReader2, parsed from JSON into a Packet, handed
 * synchronously to every interceptor, then queued on a single-thread executor for listener
 * broadcast. For network type 2 an HTTP head is consumed before each frame. Callers run init, set
 * the stream and key, then start; shutdown sets the volatile done flag, interrupts the reader,
 * stops the executor and closes the stream. A read failure ends the loop and is reported once to
 * the ErrorCallback.
 */
package com.daldato.dc2dm;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.crypto.SecretKey;

import com.daldato.dc2dm.protocol.EmptyPacket;
import com.daldato.dc2dm.protocol.Packet;
import com.daldato.dc2dm.net.ConnectionConfig;
import com.daldato.dc2dm.net.ErrorCallback;

public class PacketReader {

    private static final Logger logger = Logger.getLogger(PacketReader.class.getName());

    /**
     * Keyed by listener, so registering the same listener again replaces its filter;
     * ConcurrentHashMap allows add and remove from any thread without extra locking.
     */
    protected final Map packetListeners = new ConcurrentHashMap();

    private InputStream inputStream;
    private Thread readerThread;
    private ExecutorService executor;
    private volatile boolean done;
    private SecretKey secretKey;
    private Collection interceptors = new ConcurrentLinkedQueue();
    private ErrorCallback errorHandler;
    private ConnectionConfig networkMonitor;
    private byte[] buffer;

    /**
     * Scratch space for one HTTP head; its 1024-byte size caps how long a head readHttpHead
     * accepts.
     */
    private final byte[] headBuffer = new byte[1024];

    private PacketReader2 frameReader;

    public PacketReader(ConnectionConfig networkMonitor) {
        this.networkMonitor = networkMonitor;
        this.buffer = new byte[this.networkMonitor.getBufferSize()];
    }

    /**
     * Must run before start, which starts the thread created here; resetting done also lets a
     * shut-down reader be set up again with a fresh thread and executor.
     */
    public void init() {
        readerThread = new PacketReaderThread(this);
        readerThread.setDaemon(true);

        executor = Executors.newSingleThreadExecutor(new ListenerThreadFactory(this));

        done = false;
    }

    /**
     * Runs on the reader thread until done is set or an exception escapes; since the loop sits
     * inside the try, any caught exception stops reading for good.
     */
    final synchronized void readPackets() {
        Payload payload = null;
        try {
            // A fresh frame reader per call picks up the stream and key set before start; later
            // key changes reach it through setSecretKey.
            frameReader = new PacketReader2(inputStream);
            frameReader.setKey(secretKey);
            while (!done) {
                // The readHttpHead result is not used; the call only consumes the head so the
                // stream is positioned at the frame.
                if(networkMonitor.getNetworkType() == 2) {
                    // packet is wrapped in an http response for this network type
                    readHttpHead(inputStream);
                }

                payload = frameReader.readDecryptedPacket();
                // A null payload or a non-positive lastTime counts as no content and is dispatched
                // as an EmptyPacket rather than dropped.
                if (payload != null && payload.lastTime > 0) {
                    // firstTime and lastTime serve as offset and length into payload.bytes,
                    // decoded with the platform default charset.
                    Packet packet = Packet.fromJson(new String(payload.bytes, (int)payload.firstTime,
                            (int)payload.lastTime));

                    logger.info("Received packet, parsing it");
                    if (packet == null) {
                        logger.warning("Failed to parse packet");
                        // An unparseable frame is logged and skipped; the loop keeps reading.
                        continue;
                    }

                    packet.payload = payload.token;
                    dispatchPacket(packet);
                }
                else {
                    // no payload, dispatch an empty packet instead
                    dispatchPacket(new EmptyPacket());
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // intended exit
            if (done) {
                logger.info("PacketReader IO error, but was caused by shutdown. "
                        + "Do not transfer it to upper layer");
            }
            else {
                logger.warning("PacketReader IO error when reading packets");
                reportError(393217);
            }
        }
        catch (InvalidDC2DMStream e) {
            e.printStackTrace();
            // Malformed stream data and any other exception are reported with their own codes
            // whether or not shutdown is in progress.
            reportError(8388609);
        }
        catch (Exception e) {
            e.printStackTrace();
            reportError(458753);
        }
    }

    /**
     * Read the http head packet from the given stream. The http head packet can only be smaller
     * than 1024 bytes, otherwise a {@link IOException} will be thrown.
     * 
     * @param stream the stream to read, can not be null
     * @return the content length specified in the head, or -1 if none was found
     * @throws IOException if the stream reaches end or failed to read the packet head
     */
    public synchronized int readHttpHead(InputStream stream) throws IOException {
        // The head ends only on CR LF CR LF: a CR sets backslash_r, or backslash_r_prev once an LF
        // has been seen, and the next LF returns when backslash_r_prev is set; bare LF blank lines
        // never end it.
        logger.info("Reading http head");
        int backslash_r, backslash_n, backslash_r_prev, header_start;
        int byteCounter, len, contentStartsAt;
        // Stays -1 unless a Content-Length line parses, so a head without one returns -1.
        contentStartsAt = -1;
        byteCounter = 0;
        header_start = -1;
        backslash_r_prev = backslash_r = backslash_n = 0;

        do {
            len = stream.read();
            headBuffer[byteCounter] = (byte)len;
            if (len < 0) {
                // server stream reaches end
                throw new IOException("Failed to read http head, stream end reaches");
            }
            if (len == '\r') {
                if (backslash_r == 0)
                    backslash_r = 1;
                else if (backslash_n != 0)
                    backslash_r_prev = 1;
            }
            else if (len == '\n') {
                if (backslash_n == 0)
                    backslash_n = 1;
                else if (backslash_r_prev != 0)
                    // an empty line ends the head
                    return contentStartsAt;

                // Example: for "Content-Length: 12\r\n\r\n", header_start is 0, the first LF
                // parses "Content-Length: 12\r", trim drops the CR, 12 is stored, and the
                // following CR LF returns 12.
                if (header_start >= 0 && byteCounter > header_start) {
                    try {
                        String iHeader = null;
                        iHeader = new String(headBuffer, header_start, byteCounter - header_start,
                                "ASCII");
                        // Lines whose split on ':' does not give exactly two parts are ignored,
                        // such as the status line or a value that itself contains a colon.
                        String[] iHeaderSplit = iHeader.split(":");
                        if (iHeaderSplit.length == 2) {
                            String headerKey = iHeaderSplit[0].trim();
                            String headerVal = iHeaderSplit[1].trim();
                            if (headerKey.toLowerCase().equals("content-length")) {
                                try {
                                    contentStartsAt = Integer.parseInt(headerVal);
                                    logger.info("Server http head retrieved, content length:"
                                            + contentStartsAt);
                                }
                                catch (NumberFormatException e) {
                                    // A malformed length is logged and contentStartsAt keeps its
                                    // previous value.
                                    logger.warning("Invalid content length, part1:|" + headerKey
                                            + "|, part2:|" + headerVal + "|");
                                }
                            }
                            else {
                                logger.info("Skip head field:|" + headerKey + "|");
                                header_start = -1;
                            }
                        }
                        else {
                            header_start = -1;
                        }
                    }
                    catch (UnsupportedEncodingException e) {
                        throw new IOException("Failed to read http head, unknown encoding");
                    }
                }
                else {
                    header_start = -1;
                }
            }
            else {
                // Any other byte opens a header line if none is open and clears the CR/LF state,
                // so line-end detection restarts after visible text.
                if (header_start < 0)
                    header_start = byteCounter;
                backslash_r_prev = backslash_n = backslash_r = 0;
            }
            byteCounter++;
        } while (byteCounter < headBuffer.length);

        // Reached after 1024 bytes with no blank line; those bytes stay consumed from the stream.
        throw new IOException("Http head too long");
    }

    private void reportError(int errorCode) {
        // With no handler set, errors are dropped.
        if (errorHandler != null) {
            errorHandler.onError(errorCode);
        }
    }

    private void dispatchPacket(Packet packet) {
        if (packet == null) {
            return;
        }

        // Interceptors see the packet on the reader thread before any listener;
        // ConcurrentLinkedQueue's iterator tolerates concurrent changes.
        for (Iterator interceptorIter = interceptors.iterator(); interceptorIter.hasNext();) {
            PacketQueue interceptor = (PacketQueue)interceptorIter.next();
            interceptor.onPacket(packet);
        }

        // The single-thread executor runs broadcasts one at a time in submission order, keeping
        // listener work off the reader thread.
        executor.submit(new PacketBroadcaster(this, packet));
    }

    /**
     * A key set before reading starts is applied when readPackets builds its frame reader; a later
     * call updates the live one.
     */
    public void setSecretKey(SecretKey secretKey) {
        this.secretKey = secretKey;
        if (frameReader != null) {
            frameReader.setKey(this.secretKey);
        }
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void setErrorHandler(ErrorCallback errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Requires init first, since readerThread is created there and cleared by shutdown.
     */
    public void start() {
        readerThread.start();
    }

    public void shutdown() {
        // A second call only logs a warning; done is volatile, so the reader loop sees the change
        // on its next pass.
        if (done) {
            logger.warning("PacketReader has been shutdown");
            return;
        }

        done = true;
        if (readerThread != null && readerThread.isAlive()) {
            readerThread.interrupt();
            readerThread = null;
        }
        if (executor != null) {
            // executor.shutdown lets already queued broadcasts finish but accepts no new ones.
            executor.shutdown();
        }
        if (inputStream != null) {
            try {
                // Closing the stream can make a blocked read in readPackets fail, which the done
                // check there keeps from being reported.
                inputStream.close();
            }
            catch (IOException e) {
                // Ignore.
            }
            inputStream = null;
        }

        logger.info("Packet reader shutdown");
    }

    /**
     * Registers a packet listener with this connection. A packet filter determines which packets
     * will be delivered to the listener.
     * 
     * @param packetListener the packet listener to notify of new packets.
     * @param packetFilter the packet filter to use.
     */
    public void addPacketListener(PacketListener packetListener, PacketFilter packetFilter) {
        FilteredDispatcher dispatcher = new FilteredDispatcher(packetListener, packetFilter);
        packetListeners.put(packetListener, dispatcher);
    }

    /**
     * Removes a packet listener from this connection.
     * 
     * @param packetListener the packet listener to notify of new packets.
     */
    public void removePacketListener(PacketListener packetListener) {
        // Removing a listener that was never added does nothing.
        packetListeners.remove(packetListener);
    }

    /**
     * Makes the reader accept encrypted packets.
     */
    public void enableEncryption() {
        logger.info("Enforce packet reader to accept encrypted packet");
        // frameReader exists only after readPackets has created it, so this must follow the start
        // of reading.
        frameReader.enableSsl();
    }
}
