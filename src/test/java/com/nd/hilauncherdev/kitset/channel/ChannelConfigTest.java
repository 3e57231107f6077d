package com.nd.hilauncherdev.kitset.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ChannelConfigTest {

    @Test
    public void fromIdIsTheUrlsFromParameter() {
        assertEquals("1006401c", ChannelConfig.fromIdOf("http://m.baidu.com/s?from=1006401c&word=%s"));
        assertEquals("42a", ChannelConfig.fromIdOf("http://m.baidu.com/s?word=x&from=42a"));
    }

    @Test
    public void urlWithoutFromGivesNull() {
        assertNull(ChannelConfig.fromIdOf("http://m.baidu.com/s?word=x"));
        assertNull(ChannelConfig.fromIdOf("http://m.baidu.com/"));
        assertNull(ChannelConfig.fromIdOf("http://m.baidu.com/s?from="));
        assertNull(ChannelConfig.fromIdOf(null));
    }
}
