package com.baidu.dynamicloader.transfer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.baidu.dynamicloader.PluginServer;
import com.baidu.dynamicloader.R;
import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.plugin.PluginFiles;
import com.baidu.dynamicloader.plugin.PluginStarter;
import com.nd.hilauncherdev.myphone.mycleaner.MyCleanerActivity;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BaseTransferActivityTest {
    private static final String PLUGIN = "com.baidu.launcher.plugin";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void write(File f) throws IOException {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[100]);
        out.close();
    }

    private MyCleanerActivity start() {
        Intent intent = new Intent(app, MyCleanerActivity.class).putExtra("target_activity", "MyCleanerApkActivity");
        return Robolectric.buildActivity(MyCleanerActivity.class, intent).setup().get();
    }

    @Test
    public void installedPluginIsOpenedAtTheNamedScreen() throws IOException {
        write(new File(DeviceType.MYPHONE_TYPE.getPath(app) + PLUGIN + ".jar"));
        write(new File(PluginFiles.getPluginDir(app) + "/" + PLUGIN + "/" + PLUGIN + ".dex"));

        MyCleanerActivity activity = start();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.nd.hilauncherdev.myphone.mycleaner.MyCleanerApkActivity", started.getComponent().getClassName());
        assertEquals(DeviceType.MYPHONE_TYPE.getPath(app) + PLUGIN + ".jar", started.getStringExtra(PluginStarter.EXTRA_DEX_PATH));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pluginNowhereIsDownloadedFromThePluginServerPreparedAndOpened() throws Exception {
        PluginServer server = new PluginServer(app);
        try {
            start();
            Intent started = null;
            for (int i = 0; i < 250 && started == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                started = shadowOf(app).getNextStartedActivity();
            }
            assertEquals("com.nd.hilauncherdev.myphone.mycleaner.MyCleanerApkActivity", started.getComponent().getClassName());
            assertTrue(new File(DeviceType.MYPHONE_TYPE.getPath(app) + PLUGIN + ".jar").isFile());
            BaseDownloadInfo task = DownloadManager.getInstance().getTask(PLUGIN);
            for (int i = 0; i < 250 && task.getState() != BaseDownloadInfo.STATE_FINISHED; i++) {
                Thread.sleep(20);
            }
            ShadowLooper.idleMainLooper();
        } finally {
            server.stop();
        }
    }

    @Test
    public void pluginNowhereAndUnknownToTheServerIsAnError() {
        MyCleanerActivity activity = start();

        assertEquals(app.getString(R.string.plugin_transfer_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadStateBroadcastShowsTheProgressOfThisPlugin() {
        BaseTransferActivity activity = start();

        app.sendBroadcast(new Intent(app.getString(R.string.action_download_state))
                .putExtra("identification", PLUGIN).putExtra("progress", 50)
                .putExtra("download_size", "1.0M").putExtra("total_size", "2.0M"));
        ShadowLooper.idleMainLooper();

        assertEquals("1.0M/2.0M", activity.processSizeText.getText().toString());
        assertEquals(50, activity.progressBar.getProgress());
    }
}
