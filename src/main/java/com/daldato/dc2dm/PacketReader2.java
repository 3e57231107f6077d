/*
 * Reads framed packets from a stream: a six-byte header, a length-prefixed token, then a body,
 * with optional AES decryption. readPacket calls readHeader, readPrefixedBytes and readBody in
 * that order. Header and body share the buffer field, which grows to fit large bodies, and the
 * returned Payload is built from it. readDecryptedPacket adds decryption with the key from setKey,
 * and enableSsl changes which header flag value readHeader accepts.
 */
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

public class PacketReader2 {

    private static final Logger logger = Logger.getLogger(PacketReader2.class.getName());

    private byte[] buffer;
    private InputStream in;

    private boolean encrypted;
    private SecretKey key;
    private boolean needSsl = false;

    public PacketReader2(final InputStream in, final int bufferSize) {
        if (bufferSize < 0) {
            throw new IllegalArgumentException("Buffer size <0");
        }
        // The header alone needs six bytes of buffer, so sizes up to 6 are rejected.
        if (bufferSize <= 6) {
            throw new IllegalArgumentException("Buffer size should >6");
        }
        this.in = in;
        this.buffer = new byte[bufferSize];
    }

    public PacketReader2(final InputStream in) {
        this(in, 512);
    }

    private synchronized void readHeader() throws InvalidDC2DMStream, IOException {
        int nbytes = 0;
        int nread = 0;
        // Each read asks only for the header bytes still missing, and the loop ends when a read
        // returns all of them; end of stream (-1) before that throws.
        while ((nread = in.read(buffer, nbytes, 6 - nbytes)) < 6 - nbytes) {
            if (nread < 0) {
                throw new IOException("Stream end reaches");
            }
            nbytes += nread;
        }
        // Equality binds tighter than ^, so this throws when "flag is 1" differs from needSsl:
        // with needSsl false a flag of 1 is refused, and with needSsl true any flag other than 1
        // is refused.
        if (buffer[1] == 1 ^ needSsl) {
            logger.warning("buffer[1]:" + buffer[1] + ", needssl:" + needSsl);
            logger.warning("byte0:" + (buffer[2] & 0xff) + ",byte1:" + (buffer[3] & 0xff)
                    + ",byte2:" + (buffer[4] & 0xff) + ",byte3:" + (buffer[5] & 0xff));
            throw new InvalidDC2DMStream("Receive illegal packet");
        }
    }

    private synchronized void readBody(int payloadSize) throws IOException {
        // The buffer only grows; a body larger than it replaces the array, and later headers are
        // read into the new one.
        if (payloadSize > buffer.length) {
            buffer = new byte[payloadSize];
        }
        int nread = 0;
        int nbytes = 0;
        // payloadSize counts the bytes still missing and nbytes the bytes stored, so each read
        // asks for the rest of the body at the right offset; the loop ends when a read returns
        // exactly what is missing.
        while ((nread = in.read(buffer, nbytes, payloadSize)) < payloadSize) {
            if (nread < 0) {
                throw new IOException("Stream closed by peer");
            }
            payloadSize -= nread;
            nbytes += nread;
        }
    }

    public synchronized Payload readPacket() throws InvalidDC2DMStream, IOException {
        readHeader();
        // Header: version byte, encryption flag, 4-byte big-endian payload length
        byte version = buffer[0];
        if (version != 1) {
            throw new InvalidDC2DMStream("Unsupported DC2DM stream version:" + version);
        }
        encrypted = (buffer[1] == 1);
        int len = 0;
        // Big-endian decode, for example bytes 00 00 01 02 give ((0*256+0)*256+1)*256+2 = 258; a
        // first byte of 0x80 or above makes len negative, which passes the size check and yields a
        // null payload.
        for (int i = 2; i < 6; ++i) {
            len = (len << 8) + (buffer[i] & 0xFF);
        }
        if (len > 10240) {
            throw new InvalidDC2DMStream("Packet size too large:" + len);
        }

        // The token is consumed even when len is 0, so the next header is read from the right
        // place; it is attached only when a body follows.
        byte[] token = readPrefixedBytes();
        Payload payload = null;
        if (len > 0) {
            readBody(len);
            payload = new Payload(buffer, 0, len);
            payload.token = token;
        }
        return payload;
    }

    private byte[] readPrefixedBytes() throws IOException {
        // One unsigned length byte (0 to 255) precedes the token; a length of 0 returns null.
        int first = in.read();
        if (first < 0) {
            throw new IOException("Stream closed by peer");
        }
        int len = first & 0xff;
        byte[] buffer = null;
        if (len > 0) {
            buffer = new byte[len];
            int nread = 0;
            while (nread < len) {
                int n = in.read(buffer, nread, len - nread);
                if (n < 0) {
                    throw new IOException("Stream closed by peer");
                }
                nread += n;
            }
        }
        return buffer;
    }

    public synchronized Payload readDecryptedPacket() throws InvalidDC2DMStream, IOException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException,
            ShortBufferException {
        Payload p = readPacket();
        // null comes from a header length of zero or below.
        if (p == null) {
            logger.info("Read an empty payload");
            return null;
        } else if (encrypted) {
            if (key == null) {
                logger.info("Receive encrypted packet, but cipher method not specified, ignore packet");
                return null;
            }
            // Offset and length for decryption come from the payload's firstTime and lastTime
            // fields; the token is not carried into the returned Payload.
            byte[] decrypted = AesCodec.getInstance().decrypt(p.bytes, (int)p.firstTime, (int)p.lastTime, key);
            return new Payload(decrypted, 0, decrypted.length);
        }
        return p;
    }

    public void setKey(SecretKey key) {
        this.key = key;
    }

    /**
     * From now on readHeader accepts only packets whose flag byte is 1.
     */
    public void enableSsl() {
        this.needSsl = true;
    }

}
