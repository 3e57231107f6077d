package com.daldato.dc2dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.daldato.dc2dm.protocol.MessagePacket;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class DC2DMWriterTest {
    @Test
    public void plainPacketFrameCarriesLengthAndSessionId() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DC2DMWriter writer = new DC2DMWriter(out);
        writer.setSessionId(new byte[] { 7, 8 });
        MessagePacket packet = new MessagePacket();
        packet.data = "hi";
        packet.encrypted = false;
        writer.writePacket(packet);

        byte[] frame = out.toByteArray();
        byte[] json = packet.toJson().getBytes();
        assertEquals(1, frame[0]); // end point code
        assertEquals(0, frame[1]); // not encrypted
        assertEquals(json.length, ((frame[2] & 0xff) << 24) | ((frame[3] & 0xff) << 16)
                | ((frame[4] & 0xff) << 8) | (frame[5] & 0xff));
        assertArrayEquals(new byte[] { 2, 7, 8 }, Arrays.copyOfRange(frame, 6, 9));
        assertEquals(packet.toJson(), new String(frame, 9, json.length));
    }

    @Test
    public void heartbeatIsAnEmptyFrame() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DC2DMWriter(out).writeHeartbeat(null);
        assertArrayEquals(new byte[] { 1, 1, 0, 0, 0, 0, 0 }, out.toByteArray());
    }
}
