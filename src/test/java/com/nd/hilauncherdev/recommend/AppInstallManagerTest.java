package com.nd.hilauncherdev.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppInstallManagerTest {

    @Test
    public void aFinishedDownloadIsInstalledThroughTheSystemInstaller() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        String pkg = "com.example.store";
        assertFalse(AppInstallManager.getInstance().startInstall(context, pkg, "dockbar"));

        File dir = context.getCacheDir();
        new File(dir, pkg + ".apk").createNewFile();
        BaseDownloadInfo info = new BaseDownloadInfo(pkg, 0, "http://service.example/a.apk", "Store",
                dir.getPath() + "/", pkg + ".apk", null);
        DownloadManager.getInstance().addTask(info, false);
        info.setState(BaseDownloadInfo.STATE_FINISHED);

        assertTrue(AppInstallManager.getInstance().isInstalled(pkg));
        assertTrue(AppInstallManager.getInstance().startInstall(context, pkg, "dockbar"));
        Intent installer = Shadows.shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertTrue(installer.getData().getPath().endsWith(pkg + ".apk"));
    }
}
