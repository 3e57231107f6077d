package com.daldato.launcher2.market;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.daldato.launcher2.dxhot.model.DXHotAPK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MarketPortStoreTest {

    @Test
    public void theStoredListKeepsOnlyTheApps() {
        Context context = RuntimeEnvironment.getApplication();
        MarketPortStore.saveMarketList(context, "{\"response\":{\"datas\":["
                + "{\"type\":1,\"id\":7,\"title\":\"Notes\",\"pkg\":\"com.example.notes\"},"
                + "{\"type\":100,\"id\":8,\"title\":\"Tools\",\"contentType\":1,\"total\":3}]}}");

        ArrayList list = MarketPortStore.loadMarketList(context);

        assertEquals(1, list.size());
        assertEquals("com.example.notes", ((DXHotAPK) list.get(0)).pkg);
    }
}
