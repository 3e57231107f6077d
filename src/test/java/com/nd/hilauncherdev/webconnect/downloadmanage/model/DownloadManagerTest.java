package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private HttpServer server;
    private final byte[] apk = new byte[20000];

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream out = exchange.getResponseBody();
            out.write(apk);
            out.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private BaseDownloadInfo task(String id, String path) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return new BaseDownloadInfo(id, DownloadFileType.FILE_APK.getId(), url, "App",
                dir.getRoot().getPath(), id + ".apk", "");
    }

    private static void waitWhileRunning(BaseDownloadInfo info) throws InterruptedException {
        for (int i = 0; i < 200 && (info.getState() == BaseDownloadInfo.STATE_WAITING
                || info.getState() == BaseDownloadInfo.STATE_DOWNLOADING); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void addedTaskDownloadsIntoItsFile() throws Exception {
        BaseDownloadInfo info = task("app", "/app.apk");
        assertTrue(new DownloadInfoManager(RuntimeEnvironment.getApplication()).addTask(info));
        waitWhileRunning(info);
        assertEquals(BaseDownloadInfo.STATE_FINISHED, info.getState());
        assertEquals(100, info.progress);
        assertEquals(apk.length, new File(info.getSavedFilePath()).length());
        assertFalse(new File(info.getSavedFilePath() + ".temp").exists());
    }

    @Test
    public void missingFileFailsAndCancelForgetsTheTask() throws Exception {
        BaseDownloadInfo info = task("missing", "/missing.apk");
        DownloadManager.getInstance().addTask(info, true);
        waitWhileRunning(info);
        assertEquals(BaseDownloadInfo.STATE_FAILED, info.getState());
        assertTrue(DownloadManager.getInstance().cancel("missing", true));
        assertEquals(null, DownloadManager.getInstance().getTask("missing"));
    }

    @Test
    public void installedThemeTaskKeepsLocalIdAndCountsFinished() {
        BaseDownloadInfo info = task("srv-theme-1", "/app.apk");
        DownloadManager.getInstance().addTask(info, false);

        DownloadManager.updateInstalledTheme(RuntimeEnvironment.getApplication(), "srv-theme-1", "local.theme.1");

        assertEquals("local.theme.1", info.getAdditionInfo("themeid"));
        assertEquals(BaseDownloadInfo.STATE_FINISHED, info.getState());
    }
}
