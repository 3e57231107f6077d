package com.daldato.appupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void downloadsApkWithProgress() throws Exception {
        final byte[] apk = new byte[20000];
        apk[0] = 'P';
        apk[1] = 'K';
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream out = exchange.getResponseBody();
            out.write(apk);
            out.close();
        });
        server.start();
        final long[] progress = new long[2];
        final String[] path = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            assertTrue(UpdateManager.getInstance(RuntimeEnvironment.getApplication()).download(url, "app.apk",
                    new DownloadThread.Listener() {
                        public void onProgress(long bytes, long total) {
                            progress[0] = bytes;
                            progress[1] = total;
                        }

                        public void onFinished(String filePath) {
                            path[0] = filePath;
                            done.countDown();
                        }

                        public void onFailed(int status) {
                            done.countDown();
                        }
                    }));
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        assertEquals(apk.length, progress[0]);
        assertEquals(apk.length, progress[1]);
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(path[0])));
    }

    @Test
    public void wakeUpTakesBackTheArchiveADownloadLeft() throws Exception {
        java.io.File archive = java.io.File.createTempFile("update", ".apk");
        PrefsUtils.savePref(RuntimeEnvironment.getApplication(), "archive_path", archive.getPath());
        // the manager is one per process: an earlier test's Application may hold it
        org.robolectric.util.ReflectionHelpers.setStaticField(UpdateManager.class, "instance", null);
        UpdateManager manager = UpdateManager.getInstance(RuntimeEnvironment.getApplication());
        manager.wakeUp();
        assertEquals(archive.getPath(), manager.getArchivePath());
    }
}
