package com.nd.hilauncherdev.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.info.PluginInfo;
import com.baidu.dynamicloader.info.UpdateChecker;
import com.baidu.dynamicloader.plugin.PluginFileUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    private static PluginInfo serverRecord(String name, int status) {
        PluginInfo info = new PluginInfo();
        info.setLabel(name);
        info.setCount(3);
        info.setStatus(status);
        return info;
    }

    @Test
    public void newerPluginOnTheServerIsDownloaded() {
        Application app = RuntimeEnvironment.getApplication();
        UpdateChecker.getInstance(app).checkUpdates(Collections.singletonList(serverRecord("com.example.sdkplugin", 1)));

        new PluginLoader(app, "com.example.sdkplugin").checkAndLoad(app);

        BaseDownloadInfo task = DownloadManager.getInstance().getTask("com.example.sdkplugin");
        assertNotNull(task);
        assertTrue(task.getDownloadUrl().contains("sp=10&Identifier=com.example.sdkplugin"));
        assertEquals(LauncherPaths.DOWNLOAD_DIR, task.getSavedDir());
    }

    @Test
    public void switchedOffPluginIsNotDownloaded() {
        Application app = RuntimeEnvironment.getApplication();
        UpdateChecker.getInstance(app).checkUpdates(Collections.singletonList(serverRecord("com.example.offplugin", 0)));

        new PluginLoader(app, "com.example.offplugin").checkAndLoad(app);

        assertNull(DownloadManager.getInstance().getTask("com.example.offplugin"));
    }

    @Test
    public void finishedDownloadIsInstalledIntoThePluginFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final String[] loaded = new String[1];
        PluginLoader loader = new PluginLoader(app, "com.example.doneplugin");
        loader.setListener(new PluginLoader.OnPluginLoadListener() {
            @Override
            public void onPluginLoaded(PluginLoader l, String pluginName) {
                loaded[0] = pluginName;
            }
        });
        File downloaded = new File(LauncherPaths.DOWNLOAD_DIR + "com.example.doneplugin.jar");
        downloaded.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(downloaded);
        out.write(new byte[] {1, 2, 3});
        out.close();

        app.sendBroadcast(new Intent("com.daldato.dxhome_APK_DOWNLOAD_STATE")
                .putExtra("state", 3).putExtra("identification", "com.example.doneplugin"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(DeviceType.MYPHONE_TYPE.getPath(app) + "com.example.doneplugin.jar").isFile());
        assertFalse(PluginFileUtil.getVersionRecord(app, "com.example.doneplugin").isEmpty());
        assertEquals("com.example.doneplugin", loaded[0]);
    }
}
