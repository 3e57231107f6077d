package com.daldato.launcher.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daldato.downloadmgr.DownloadObserver;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.downloadmgr.provider.DownloadProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {
    private final byte[] body = new byte[200000];
    private HttpServer server;
    private String url;
    private String range;
    private Context context;
    private DownloadController controller;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DownloadController.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadProvider.class, "database", null);
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Serves body, from the asked offset when the request has a Range header.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                range = ex.getRequestHeaders().getFirst("Range");
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                ex.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
                OutputStream out = ex.getResponseBody();
                out.write(body, from, body.length - from);
                out.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        context = RuntimeEnvironment.getApplication();
        controller = DownloadController.getInstance(context);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private CountDownLatch awaitStatus(final int status) {
        final CountDownLatch done = new CountDownLatch(1);
        controller.addListener(new DownloadObserver() {
            public void onDownloadChanged(DownloadInfo info) {
                if (info.status == status) {
                    done.countDown();
                }
            }
        });
        return done;
    }

    @Test
    public void startDownloadWritesTheFileAndListsItUnderItsCategory() throws Exception {
        CountDownLatch done = awaitStatus(DownloadTask.STATUS_SUCCESS);
        long id = controller.startDownload(url, "App", "folder_virtual", true);
        assertTrue(done.await(10, TimeUnit.SECONDS));

        DownloadHelper helper = DownloadHelper.getInstance(context);
        assertEquals(id, helper.getDownloadId(url, "folder_virtual"));
        assertEquals(-1, helper.getDownloadId(url, "update_folder"));
        DownloadInfo info = helper.getDownloadInfos("folder_virtual").get(url);
        assertEquals(body.length, info.totalBytes);
        assertArrayEquals(body, Files.readAllBytes(new File(info.path).toPath()));
    }

    @Test
    public void resumeAsksForTheRestOfAPartialFile() throws Exception {
        DownloadHelper helper = DownloadHelper.getInstance(context);
        DownloadTask task = helper.getTask(helper.insert(url, "App", "folder_virtual", false));
        File partial = new File(context.getFilesDir(), "partial.apk");
        FileOutputStream out = new FileOutputStream(partial);
        out.write(Arrays.copyOf(body, 1000));
        out.close();
        task.path = partial.getPath();
        task.status = DownloadTask.STATUS_PAUSED;

        CountDownLatch done = awaitStatus(DownloadTask.STATUS_SUCCESS);
        controller.resumeDownload(task);
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals("bytes=1000-", range);
        assertArrayEquals(body, Files.readAllBytes(partial.toPath()));
    }
}
