package com.daldato.launcher2.online.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldato.launcher2.online.model.ThemeList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeListParserTest {

    @Test
    public void readsTheThemesAndTheUnreadCount() {
        ThemeList list = ThemeListParser.parse("{\"response\":{\"unread\":2,\"themes\":[{\"id\":7,"
                + "\"name\":\"Sea\",\"packageName\":\"com.example.sea\",\"size\":1024,"
                + "\"previewImages\":[\"a.jpg\",\"b.jpg\"]}]}}");
        assertEquals(2, list.unreadCount);
        assertEquals(1, list.items.length);
        assertEquals(7, list.items[0].serverId);
        assertEquals("com.example.sea", list.items[0].packageName);
        assertArrayEquals(new String[] {"a.jpg", "b.jpg"}, list.items[0].previewImages);
    }

    @Test
    public void aThemeWithoutAnIdSpoilsTheWholeList() {
        assertNull(ThemeListParser.parse("{\"response\":{\"themes\":[{\"name\":\"Sea\"}]}}"));
    }
}
