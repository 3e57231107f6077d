package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadInfo;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadStore;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTaskTest {

    @Test
    public void queuesTheAptDownloadAndListsTheTheme() {
        Context context = RuntimeEnvironment.getApplication();

        new ThemeDownloadTask("Blue", "3", context, "9001", "http://127.0.0.1:9/t.png", "http://127.0.0.1:9/blue").run();

        BaseDownloadInfo task = DownloadManager.getInstance().getTask("9001");
        assertNotNull(task);
        assertEquals("9001.apt", task.getSavedName());
        ThemeDownloadInfo listed = null;
        for (ThemeDownloadInfo info : ThemeDownloadStore.getInstance(context).queryByType(3)) {
            if ("9001".equals(info.themeId)) {
                listed = info;
            }
        }
        assertNotNull(listed);
        ThemeDownloadStore.getInstance(context).delete(listed);
        assertEquals("Blue", listed.title);
        assertEquals(ThemeDownloadTask.THEME_DIR + "9001.apt", listed.filePath);
    }
}
