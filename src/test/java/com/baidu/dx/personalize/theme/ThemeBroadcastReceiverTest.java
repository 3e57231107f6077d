package com.baidu.dx.personalize.theme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemeBroadcastReceiverTest {

    @Test
    public void aDownloadedThemeApkIsMovedIntoTheThemesFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "sea.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[16]);
        out.close();
        File target = new File(ThemeFileManager.getThemeFileFromPackage("com.nd.android.pandatheme.sea"));
        target.delete();
        ThemeManager.registerPackageReceivers();

        app.sendBroadcast(new Intent("daldato.intent.action.inner_downloaded_theme_apk")
                .putExtra("extra_theme_pkgname", "com.nd.android.pandatheme.sea")
                .putExtra("extra_theme_path", apk.getPath()).putExtra("extra_theme_url", "http://127.0.0.1:1/sea.apk"));
        ShadowLooper.idleMainLooper();

        assertFalse(apk.exists());
        assertTrue(target.exists());
    }
}
