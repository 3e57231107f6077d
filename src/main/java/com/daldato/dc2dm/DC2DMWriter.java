package com.daldato.dc2dm;

import com.daldato.dc2dm.crypto.AesCodec;
import com.daldato.dc2dm.protocol.Packet;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

/**
 * Frame layout: endpoint byte 1, an encryption flag byte, a 4-byte big-endian content length, a
 * session-id length byte with the id, then the payload.
 */
public class DC2DMWriter {
    private OutputStream out;
    private SecretKey secretKey;
    private byte[] sessionId;

    // tag whether the packet is encrypted
    private boolean encrypted = false;

    private static final Logger LOG = Logger.getLogger(DC2DMWriter.class
            .getName());

    public DC2DMWriter(OutputStream out) {
        this.out = out;
    }

    public synchronized int writePacket(Packet p) throws IOException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        if (p != null) {
            // The session id is stamped onto the packet before serializing, so it appears in the
            // frame header.
            p.sessionId = sessionId;
        }

        if (p != null) {
            String msg = p.toJson();
            LOG.info("writing packet:" + msg);
            // getBytes uses the platform default charset. Encryption uses whatever key
            // setSecretKey last set.
            byte[] content = msg.getBytes();
            if(p.encrypted) {
                content = AesCodec.getInstance().encryptAll(content, secretKey);
            }
            return writeWithEncoding(p, content);
        }
        return writeEmptyContentPacket();
    }

    /** Writes p, or an empty frame when p is null, as the keep-alive. */
    public synchronized int writeHeartbeat(Packet p) throws IOException {
        try {
            return writePacket(p);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Writes packet information to the stream. Header:(End Point Code 8 bit) +(0 - not encrypted,
     * 1 - encrypted) + (content length 32bit)+(1 byte length)(session id)
     * 
     * @param p The packet, or null for an empty packet
     * @param payload The payload
     * @return The bytes written to stream
     * @throws IOException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidKeyException
     */
    private int writeWithEncoding(Packet p, byte[] payload) throws IOException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        // 8bit end point code
        int len = p == null ? 0 : payload.length;
        // An empty packet (p null) is written with length 0 and flag 1.
        int bytes = 0;

        out.write(1);
        bytes++;

        // 8 bit encoding type
        if (p != null && !p.encrypted) {
            out.write(0);
            bytes++;
        } else {
            out.write(1);
            bytes++;
        }
        // 32 bit length

        out.write(((len >> 24) & 0xFF));
        out.write(((len >> 16) & 0xFF));
        out.write(((len >> 8) & 0xFF));
        out.write(len & 0xFF);
        bytes+=4;

        // session id
        if (p == null || p.sessionId == null) {
            out.write(0);
            bytes++;
        } else {
            // The length byte keeps only the low 8 bits, so an id must be at most 255 bytes to be
            // read back correctly.
            out.write(p.sessionId.length & 0xFF);
            out.write(p.sessionId);
            bytes+=1+p.sessionId.length;
        }

        if (payload != null) {
            out.write(payload);
        }
        out.flush();
        // Total bytes written, e.g. a 16-byte session id and a 10-byte payload give 1+1+4+1+16+10
        // = 33.
        return payload == null ? bytes : payload.length + bytes;
    }

    private int writeEmptyContentPacket() throws 
            IOException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        int payloadSize = writeWithEncoding(null, null);
        return payloadSize;
    }

    public void setSecretKey(SecretKey key) {
        secretKey = key;
    }

    public void setSessionId(byte[] sessionId) {
        this.sessionId = sessionId;
    }

    public void markEncrypted() {
        encrypted = true;
    }

}
