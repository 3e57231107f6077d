package com.baidu.dx.personalize.theme.shop.shop3.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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

        List<String> left = new ArrayList<String>();
        for (ThemeDownloadInfo info : store.queryByType(3)) {
            left.add(info.themeId);
        }
        store.delete(theme("b2"));
        assertFalse(left.contains("a1"));
        assertTrue(left.contains("b2"));
    }
}
