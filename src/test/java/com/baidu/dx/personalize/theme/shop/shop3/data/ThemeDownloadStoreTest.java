package com.baidu.dx.personalize.theme.shop.shop3.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadStoreTest {

    @Test
    public void queriesByTypeAndDeletes() {
        ThemeDownloadStore store = ThemeDownloadStore.getInstance(RuntimeEnvironment.getApplication());
        store.save(info("t1", 3));
        store.save(info("w1", 4));

        ArrayList<ThemeDownloadInfo> themes = store.queryByType(3L);
        assertEquals(1, themes.size());
        assertEquals("t1", themes.get(0).themeId);
        assertEquals("t1 title", themes.get(0).title);

        store.delete(themes.get(0));
        assertEquals(0, store.queryByType(3L).size());
        assertEquals(1, store.queryByType(4L).size());
    }

    private static ThemeDownloadInfo info(String id, int type) {
        ThemeDownloadInfo info = new ThemeDownloadInfo();
        info.themeId = id;
        info.title = id + " title";
        info.type = type;
        return info;
    }
}
