package com.daldato.launcher2.dxhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.dxhot.model.DXHotAds;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DXHotParserTest {

    private static final String TABS = "{\"responseHeader\":{\"status\":200,\"lastModified\":77},"
            + "\"response\":{\"id\":9,\"tabs\":[{\"id\":3,\"title\":\"Apps\",\"topIds\":[11],"
            + "\"listIds\":[21,22]}]}}";

    @Test
    public void tabListIsParsedAndSurvivesAParcel() {
        DXHotTabList list = DXHotParser.parseTabList(TABS);
        assertEquals(77, list.lastModified);
        assertEquals(9, DXHotTabList.id);
        assertTrue(DXHotUrls.getMaterialsUrl(3, 21).contains("&pid=9&tid=3"));

        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DXHotTabList back = (DXHotTabList) DXHotTabList.CREATOR.createFromParcel(parcel);
        DXHotTab tab = (DXHotTab) back.tabs.get(0);
        assertEquals("Apps", tab.title);
        assertEquals(22, tab.listIds[1]);
        assertEquals(11, tab.topIds[0]);
    }

    @Test
    public void tabListWithErrorStatusIsNull() {
        assertNull(DXHotParser.parseTabList(TABS.replace("200", "500")));
    }

    @Test
    public void mixedListDispatchesOnTypeAndSkipsUnknownTypes() {
        String data = "{\"response\":{\"datas\":["
                + "{\"type\":1,\"id\":1,\"title\":\"Game\",\"pkg\":\"com.example.game\","
                + "\"downloadUrl\":\"http://example.com/g.apk\",\"size\":42},"
                + "{\"type\":7,\"id\":2,\"title\":\"Other\"},"
                + "{\"type\":2,\"id\":3,\"title\":\"Ad\",\"images\":[{\"type\":3,"
                + "\"resolution\":\"480*130\",\"url\":\"http://example.com/ad.png\"}]}]}}";
        ArrayList<Object> items = DXHotParser.parseMixedList(data);
        assertEquals(2, items.size());
        DXHotAPK apk = (DXHotAPK) items.get(0);
        assertEquals("com.example.game", apk.pkg);
        assertEquals(42, apk.size);
        assertEquals("http://example.com/ad.png", ((DXHotAds) items.get(1)).wideImageUrl);
        // without details the download is not read
        assertNull(((DXHotAPK) DXHotParser.parseMixedListNoCache(data).get(0)).downloadUrl);
    }

    @Test
    public void anEntryWithoutTypeSpoilsTheWholeList() {
        assertNull(DXHotParser.parseMixedList("{\"response\":{\"datas\":[{\"id\":1}]}}"));
    }

    @Test
    public void refererIsStrippedFromContentUrls() {
        assertEquals("detail?id=5&pid=1", DXHotUrls.stripReferer("detail?id=5&referer=2&pid=1"));
        assertEquals("detail?id=5", DXHotUrls.stripReferer("detail?id=5&referer=2"));
    }
}
