package com.baidu.dx.personalize.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    private static BaseDownloadInfo awaitTask(String id) throws InterruptedException {
        for (int i = 0; i < 100 && DownloadManager.getInstance().getTask(id) == null; i++) {
            Thread.sleep(100);
        }
        return DownloadManager.getInstance().getTask(id);
    }

    @Test
    public void themeDownloadIsQueuedUnderItsPositionIdAsAnAptFile() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        DownloadHelper.addThemeDownload(context, "pos42", "http://127.0.0.1:9/theme.zip", "Blue", "7", "icons", 0, 0);

        BaseDownloadInfo task = awaitTask("pos42");
        assertNotNull(task);
        assertEquals("pos42.apt", task.getSavedName());
        assertEquals(ShopUtils.THEME_DOWNLOAD_DIR, task.getSavedDir());
        assertEquals(DownloadFileType.FILE_ICON.getId(), task.getFileType());
    }

    @Test
    public void unknownTargetTypesDownloadAsThemes() {
        assertEquals(DownloadFileType.FILE_THEME, DownloadHelper.toFileType(null));
        assertEquals(DownloadFileType.FILE_LOCK, DownloadHelper.toFileType("widget@lockscreen"));
    }
}
