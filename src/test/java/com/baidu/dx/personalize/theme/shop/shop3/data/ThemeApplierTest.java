package com.baidu.dx.personalize.theme.shop.shop3.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplierTest {

    private static ThemeDownloadInfo theme(String id) {
        ThemeDownloadInfo info = new ThemeDownloadInfo();
        info.themeId = id;
        info.title = "Theme " + id;
        info.type = 3;
        return info;
    }

    @Test
    public void deletingDownloadLogDropsOnlyThatTheme() {
        Context context = RuntimeEnvironment.getApplication();
        ThemeDownloadStore store = ThemeDownloadStore.getInstance(context);
        store.save(theme("a1"));
        store.save(theme("b2"));

        ThemeApplier.getInstance(context).deleteDownloadLog(context, "a1");

        assertEquals(1, store.queryByType(3).size());
        assertEquals("b2", store.queryByType(3).get(0).themeId);
    }
}
