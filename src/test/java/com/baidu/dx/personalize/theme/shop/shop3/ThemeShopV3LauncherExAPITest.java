package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadInfo;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadStore;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The launcher's side of the shop, as the manifest registers it for the shop's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopV3LauncherExAPITest {

    @Test
    public void anInstalledShopThemeIsRecordedUnderItsLocalId() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadTask task = new DownloadTask();
        task.themeId = "9001";
        task.state = 3;
        DownloadTaskDao.getInstance(context).updateTask(task);
        Intent answer = new Intent("com.daldato.dxhome.response.theme.apt.install");
        answer.putExtra("serverThemeID", "9001");
        answer.putExtra("themeid", "local-42");

        context.sendBroadcast(answer);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences installed = context.getSharedPreferences("shop_installed_themes", Context.MODE_PRIVATE);
        assertTrue(installed.getBoolean("installed_9001", false));
        assertEquals("local-42", DownloadTaskDao.getInstance(context).getLocalThemeId("9001"));
    }

    @Test
    public void aDeletedThemeLeavesTheDownloadList() {
        Context context = RuntimeEnvironment.getApplication();
        ThemeDownloadInfo info = new ThemeDownloadInfo();
        info.themeId = "t7";
        info.title = "Forest";
        info.type = 3;
        ThemeDownloadStore.getInstance(context).save(info);
        assertEquals("t7", ThemeDownloadStore.getInstance(context).queryByType(3).get(0).themeId);

        Intent delete = new Intent("com.daldato.dxhome.request.theme.delete.downlog");
        delete.putExtra("themeid", "t7");
        context.sendBroadcast(delete);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        for (ThemeDownloadInfo left : ThemeDownloadStore.getInstance(context).queryByType(3)) {
            assertFalse("t7".equals(left.themeId));
        }
    }
}
