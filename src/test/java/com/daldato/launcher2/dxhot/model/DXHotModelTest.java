package com.daldato.launcher2.dxhot.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DXHotModelTest {

    @Test
    public void defaultCategoryIsTheTabsFirstList() throws Exception {
        DXHotTab tab = DXHotTab.fromJson(new JSONObject(
                "{\"id\":3,\"title\":\"Apps\",\"type\":1,\"listIds\":[21,22],\"specialShelfId\":8}"));
        DXHotCategory category = tab.getDefaultCategory();
        assertEquals(21, category.id);
        assertEquals("Apps", category.title);
        assertNull(DXHotTab.fromJson(new JSONObject("{\"id\":4,\"title\":\"None\"}")).getDefaultCategory());

        tab.referer = "hot";
        Parcel parcel = Parcel.obtain();
        tab.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DXHotTab back = (DXHotTab) DXHotTab.CREATOR.createFromParcel(parcel);
        assertEquals(Long.valueOf(8), back.specialShelfId);
        assertEquals("hot", back.referer);
    }

    @Test
    public void anAdOpensItselfUnlessItNamesATarget() throws Exception {
        DXHotAds plain = DXHotAds.fromJson(new JSONObject("{\"id\":5,\"title\":\"Ad\"}"));
        assertEquals(5, plain.targetId);
        assertEquals(2, plain.targetType);

        DXHotAds ad = DXHotAds.fromJson(new JSONObject(
                "{\"id\":5,\"title\":\"Ad\",\"targetId\":77,\"targetType\":3}"));
        Parcel parcel = Parcel.obtain();
        ad.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DXHotAds back = (DXHotAds) DXHotAds.CREATOR.createFromParcel(parcel);
        assertEquals(77, back.targetId);
        assertEquals(3, back.targetType);
    }
}
