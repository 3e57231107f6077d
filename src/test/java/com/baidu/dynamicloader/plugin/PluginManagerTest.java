package com.baidu.dynamicloader.plugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.dynamicloader.core.state.PluginState;
import com.baidu.dynamicloader.info.PluginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    private Context context;
    private String folder;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        folder = new File(context.getFilesDir(), "installed").getAbsolutePath() + "/";
    }

    private static void write(File f, int size) throws IOException {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
    }

    private void installPlugin(String name) throws IOException {
        write(new File(folder + name + ".jar"), 100);
        write(new File(PluginFiles.getPluginDir(context) + "/" + name + "/" + name + ".dex"), 10);
    }

    @Test
    public void installedPluginMatchingItsRecordIsNormal() throws IOException {
        installPlugin("demo");
        PluginFileUtil.saveVersionRecord(context, "demo", "0_" + ChecksumUtil.compute("100" + "91"));
        assertEquals(PluginState.NORMAL,
                PluginManager.getPluginState(context, folder, "demo", "demo.jar", null, null, false));
    }

    @Test
    public void changedPluginFileIsOutOfSync() throws IOException {
        installPlugin("demo");
        PluginFileUtil.saveVersionRecord(context, "demo", "0_" + ChecksumUtil.compute("99" + "91"));
        assertEquals(PluginState.OUT_OF_SYNC_FOR_INNER,
                PluginManager.getPluginState(context, folder, "demo", "demo.jar", null, null, false));
    }

    private static PluginInfo serverInfo(int newest, int launcherVersion) {
        PluginInfo info = new PluginInfo();
        info.setLabel("None");
        info.setCount(newest);
        info.setVersionCode(launcherVersion);
        return info;
    }

    @Test
    public void missingPluginIsDownloadedOrNeedsNewerLauncher() {
        assertEquals(PluginState.ERROR,
                PluginManager.getPluginState(context, folder, "none", "none.jar", null, null, false));
        assertEquals(PluginState.NEED_DOWNLOAD, PluginManager.getPluginState(context, folder, "none", "none.jar",
                null, serverInfo(3, 0), false));
        assertEquals(PluginState.NEED_UPGRADE_LAUNCHER, PluginManager.getPluginState(context, folder, "none", "none.jar",
                null, serverInfo(3, Integer.MAX_VALUE), false));
    }

    @Test
    public void builtinPluginMissingFromTheAssetsIsNotInstalled() {
        assertEquals(false, PluginFileUtil.installBuiltinPlugin(context,
                com.baidu.dynamicloader.b.DeviceType.DATA_DATA_TYPE, "com.demo.none", "com.demo.none.jar", null));
        assertEquals("", PluginFileUtil.getVersionRecord(context, "com.demo.none"));
    }
}
