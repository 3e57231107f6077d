package com.daldato.dc2dm.base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64CodecTest {
    @Test
    public void roundTripsWithoutLineBreaks() {
        byte[] data = "push message".getBytes();
        String text = Base64Codec.encodeDefault(data);
        assertEquals("cHVzaCBtZXNzYWdl", text);
        assertArrayEquals(data, Base64Codec.decodeDefault(text));
    }

    @Test
    public void defaultFlagsBreakLinesAfter76Characters() {
        byte[] data = new byte[58]; // 57 bytes fill one line of 76 characters
        String text = Base64Codec.encodeToString(data, 0);
        assertEquals(76 + 1 + 4 + 1, text.length());
        assertEquals('\n', text.charAt(76));
        assertArrayEquals(data, Base64Codec.decode(text, 0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void malformedInputThrows() {
        Base64Codec.decodeDefault("a*b=");
    }
}
