package com.daldato.launcher2.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64Test {

    @Test
    public void paddedInputDecodesToTheBytesItHolds() {
        assertArrayEquals(new byte[] {0, 0}, Base64.decode("AAA=", 0));
    }

    @Test
    public void encodingWithoutLineBreaksRoundTrips() {
        byte[] data = "launcher".getBytes();
        byte[] text = Base64.encode(data, 2);
        assertEquals("bGF1bmNoZXI=", new String(text));
        assertArrayEquals(data, Base64.decode(text, 0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void badInputIsRefused() {
        Base64.decode("a*b", 0);
    }
}
