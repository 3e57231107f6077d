package com.baidu.dx.personalize.theme.shop.shop3.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeDownloaderTest {

    private Application app;

    @Before
    public void mountStorage() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ThemeShopHelper.init(app);
    }

    private static ThemeItem theme(String id, String price) {
        ThemeItem theme = new ThemeItem();
        theme.setId(id);
        theme.setName("Sea");
        theme.setPrice(price);
        theme.setDownloadUrl("http://shop.example/down.ashx?id=" + id);
        return theme;
    }

    @Test
    public void aFreeThemeGoesToTheShopsDownloadService() {
        new ThemeDownloader().startDownload(app, theme("31", "0"));

        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals("31", started.getStringExtra("id"));
        assertTrue(started.getStringExtra("url").startsWith("http://shop.example/down.ashx?id=31&imei="));
    }

    @Test
    public void aThemeDownloadedBeforeIsAppliedInstead() {
        DownloadTask task = new DownloadTask();
        task.themeId = "32";
        task.localThemeId = "local-32";
        task.savedPath = "/sdcard/32.apt";
        task.state = 3;
        DownloadTaskDao.getInstance(app).updateTask(task);
        ThemeDownloader downloader = new ThemeDownloader();
        downloader.setCheckInstalled(true);

        Shadows.shadowOf(app).clearBroadcastIntents();
        downloader.startDownload(app, theme("32", "0"));

        assertNull(Shadows.shadowOf(app).getNextStartedService());
        Intent apply = Shadows.shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.daldato.dxhome.request.theme.apply", apply.getAction());
        assertEquals("local-32", apply.getStringExtra("themeid"));
    }
}
