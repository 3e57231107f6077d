package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.plugin.PluginStarter;
import com.baidu.dynamicloader.registry.PluginRegistry;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest {

    @Test
    public void aPluginServiceRunsInTheProxyServiceTheStartRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName("com.example.plugin", "com.example.plugin.SyncService");
        PluginStarter.startService(PluginRegistry.lookup(PluginStarter.getRegistryKey(app)), app, "/p.jar", "com.example.plugin", intent);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("com.baidu.dynamicloader.service.PluginLoaderService", started.getComponent().getClassName());
        assertEquals("com.example.plugin.SyncService", started.getStringExtra("classname"));
    }

    @Test
    public void theAdSdkPluginsFinishedDownloadIsInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String jar = "com.felink.business.lib.dx.jar";
        new File(LauncherPaths.DOWNLOAD_DIR).mkdirs();
        FileOutputStream out = new FileOutputStream(LauncherPaths.DOWNLOAD_DIR + jar);
        out.write(new byte[] {1, 2, 3});
        out.close();
        app.sendBroadcast(new Intent("com.daldato.dxhome_APK_DOWNLOAD_STATE").putExtra("state", 3)
                .putExtra("identification", "com.felink.business.lib.dx"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(DeviceType.MYPHONE_TYPE.getPath(app) + jar).exists());
    }
}
