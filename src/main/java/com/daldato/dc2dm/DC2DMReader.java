package com.daldato.dc2dm;

import com.daldato.dc2dm.crypto.AesCodec;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

/**
 * Read packet from stream
 *
 */
public class DC2DMReader {

    private static final Logger log = Logger.getLogger(DC2DMReader.class.getName());

    private InputStream in;

    private byte[] mBuffer;

    private boolean mUseSsl;

    private boolean mNeedSsl = false;

    private SecretKey mSecretKey;

    /**
     * Create reader from stream
     * 
     * @param _in the input stream to read from
     * @param bufferSize specific the init buffer size,
     *            make sure it >6, 512 is recommended
     */
    public DC2DMReader(InputStream _in, int bufferSize) {
        // The six-byte head is read into mBuffer at offsets 0 to 5, so the buffer must hold it.
        // Sizes of 6 or less are rejected.
        if (bufferSize < 0)
            throw new IllegalArgumentException("Buffer size <0");
        if (bufferSize <= 6)
            throw new IllegalArgumentException("Buffer size should >6");

        in = _in;
        mBuffer = new byte[bufferSize];
    }

    /**
     * Create reader from stream with default buffer size(512)
     * 
     * @param _in the input stream to read from
     */
    public DC2DMReader(InputStream _in) {
        this(_in, 512);
    }

    /**
     * Read packet size
     * 
     * @throws IOException when read fail
     * @throws InvalidDC2DMStream when stream does not meet with the protocol
     */
    private synchronized void readHead() throws IOException,
            InvalidDC2DMStream {

        // Loops until exactly six head bytes are in, since one read may return fewer. End of
        // stream before that throws. Layout: version, ssl flag, 4-byte big-endian payload size.
        int rs = 0;

        // 1B version + 1B usessl + 4B size = 6B

        // read 6 byte to get all the head information
        while (true) {
            // read 6 bytes at most
            int r = in.read(mBuffer, rs, 6 - rs);
            if (r >= (6 - rs)) {
                break;
            } else if (r < 0) { // reach stream end or no data to read
                throw new IOException("Stream end reaches");
            }

            // not got at one load, need loop
            rs += r;
        }

        byte useSsl = mBuffer[1];

        // Parsed as (useSsl == 1) ^ mNeedSsl. The flag must be 1 exactly when enforceSsl was
        // called, and 0 otherwise; a mismatch either way throws.
        if (useSsl == 1 ^ mNeedSsl) {
            log.warning("buffer[1]:" + useSsl + ", needssl:" + mNeedSsl);
            log.warning("byte0:" + (mBuffer[2] & 0xff)
                    + ",byte1:" + (mBuffer[3] & 0xff)
                    + ",byte2:" + (mBuffer[4] & 0xff)
                    + ",byte3:" + (mBuffer[5] & 0xff));
            throw new InvalidDC2DMStream("Receive illegal packet");
        }
    }

    /**
     * Read <code>len</code> bytes if possible
     * 
     * @param len read bytes (0-len]
     * @throws IOException when read fail
     */
    private synchronized void readPayload(int len) throws IOException {
        // On return the first len bytes of mBuffer hold the payload. A larger len replaces
        // mBuffer, so it never shrinks and a Payload from an earlier call keeps the old array.
        int rs = 0;
        int needRead = len;

        if (len > mBuffer.length)
            mBuffer = new byte[len];

        while (true) {
            int r = in.read(mBuffer, rs, needRead);

            if (r >= needRead) {
                break; // completed
            } else if (r < 0) { // reach stream end or no data to read
                throw new IOException("Stream closed by peer");
            }

            // update counter
            needRead -= r;
            rs += r;
        }
    }

    /**
     * Payload return by readBlock
     */
    public static class Payload {
        // point to the array which contain payload
        // TODO add copy() method to avoid destroy internal state
        public final byte[] bytes;

        // the start position of the payload in bytes
        public final long start;

        // the payload length
        public final long len;

        /**
         * Null when the id length byte was zero.
         */
        public byte[] device_id;

        public Payload(byte[] bytes, long start, long len) {
            this.start = start;
            this.bytes = bytes;
            this.len = len;
        }
    }

    /**
     * Read payload from input stream, return null if get heart beat
     * 
     * @throws IOException when read fail
     * @throws InvalidDC2DMStream when stream data contains network error, motolating protocol, etc.
     */
    public synchronized Payload readRawBlock() throws IOException, InvalidDC2DMStream {

        // read packet head info
        readHead();

        // Only version 1 is accepted.
        int version = mBuffer[0];
        if (version != 1) {
            throw new InvalidDC2DMStream("Unsupported DC2DM stream version:" + version);
        }

        // Kept so readBlock knows whether to decrypt this packet.
        mUseSsl = (mBuffer[1] == 1);

        int payload_size = 0;
        // Big-endian size from bytes 2 to 5, e.g. 00 00 01 02 gives 258. The mask keeps a byte
        // such as 0x80 from becoming -128.
        for (int i = 2; i < 6; ++i) {
            payload_size <<= 8;
            payload_size += 0x000000ff & mBuffer[i]; // avoid signum extend
        }

        // Caps a payload at 10240 bytes.
        if (payload_size > 10 * 1024) {
            throw new InvalidDC2DMStream("Packet size too large:" + payload_size);
        }

        // The device id sits between head and payload, so it is read before the payload and even
        // for heartbeats.
        byte device_id[] = readDeviceId();

        if (payload_size > 0) { // application data
            readPayload(payload_size);
            // Wraps mBuffer itself, so the bytes are only valid until the next read overwrites
            // them.
            Payload pl = new Payload(mBuffer, 0L, payload_size);
            pl.device_id = device_id;
            return pl;
        } else {
            return null; // heart beat
        }
    }

    /**
     * One unsigned length byte (0 to 255), then that many id bytes, looping over short reads.
     * Length 0 returns null, not an empty array.
     */
    private byte[] readDeviceId() throws IOException {
        int b = in.read();
        if (b < 0) { // reach stream end or no data to read
            throw new IOException("Stream closed by peer");
        }
        int len = 0xff & b;
        byte[] device_id = null;
        if (len > 0) {
            device_id = new byte[len];
            int rs = 0;
            while (true) {
                int r = in.read(device_id, rs, len - rs);
                if (r < 0) { // reach stream end or no data to read
                    throw new IOException("Stream closed by peer");
                }
                rs += r;
                if (rs >= len)
                    break;
            }
        }

        return device_id;
    }

    /**
     * @throws ShortBufferException
     * @throws BadPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @see DC2DMReader#readRawBlock()
     */
    public synchronized Payload readBlock()
            throws IOException, InvalidDC2DMStream, IllegalBlockSizeException,
            InvalidKeyException, BadPaddingException,
            ShortBufferException
    {
        // Returns null for heartbeats, and also for encrypted packets when no key is set; such a
        // packet is still consumed from the stream.
        Payload pl = readRawBlock();
        if (pl == null) {
            log.info("Read an empty payload");
            return null;
        }

        if (mUseSsl) {
            if (mSecretKey == null) {
                log.info("Receive encrypted packet, but cipher method not "
                        + "specified, ignore packet");
                return null;
            }

            AesCodec cipher = AesCodec.getInstance();
            // Decryption yields a new array, so this Payload does not share mBuffer.
            byte[] judges = cipher.decrypt(pl.bytes, (int) pl.start, (int) pl.len, mSecretKey);
            return new Payload(judges, 0, judges.length);
        } else {
            return pl;
        }

    }

    /**
     * Set the secret key for stream
     * 
     * @param key the secret key
     */
    public void setSecretKey(SecretKey key) {
        // Read on each readBlock, so a key set later applies from the next packet.
        mSecretKey = key;
    }

    /**
     * Mark enforcing ssl, this will eliminate data with no ssl
     */
    public void enforceSsl() {
        mNeedSsl = true;
    }

}
