package com.daldato.launcher.virtualdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VirtualCellItemTest {

    private static final String WEB_CELL = "{\"locatingStrategy\":1,\"addStrategy\":1,\"action\":0,"
            + "\"image\":[\"http://img/1.png\"],\"type\":101,\"x\":0,\"y\":1,\"spanX\":1,\"spanY\":1,"
            + "\"screen\":2,\"title\":\"News\",\"description\":\"d\",\"url\":\" http://news \"";

    @Test
    public void aWebCellWithoutBrowserOpensInTheDefaultOne() throws Exception {
        VirtualCellItem item = VirtualCellItem.fromJson(new JSONObject(WEB_CELL + "}"));
        assertEquals("http://news", item.actionUrl);
        assertEquals("com.daldato.dxhome", item.browserUrl);
        assertEquals(Integer.MAX_VALUE, item.addVersion);
    }

    @Test
    public void aWebCellKeepsTheBrowserItNames() throws Exception {
        VirtualCellItem item = VirtualCellItem.fromJson(new JSONObject(WEB_CELL + ",\"browser\":\"com.example.browser\"}"));
        assertEquals("com.example.browser", item.browserUrl);
    }

    @Test
    public void aCellMissingARequiredFieldIsDropped() throws Exception {
        assertNull(VirtualCellItem.fromJson(new JSONObject("{\"locatingStrategy\":1,\"type\":101}")));
    }
}
