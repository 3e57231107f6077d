package com.es.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadingServiceTest {

    private HttpServer server;
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                hits.add(ex.getRequestURI().toString());
                byte[] body = ex.getRequestURI().getPath().endsWith(".apk") ? new byte[1234] : new byte[0];
                ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void adApkIsDownloadedReportedAndOpened() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadingService.class)
                .putExtra("adName", "Game")
                .putExtra("adUrl", base + "/game.apk")
                .putExtra("reportLog", base + "/report?ad=7");
        Robolectric.buildService(DownloadingService.class, intent).create().startCommand(0, 1);

        for (int i = 0; i < 100 && (hits.size() < 2 || !DownloadingService.downloadingUrls.isEmpty()); i++) {
            Thread.sleep(50);
        }
        assertEquals(2, hits.size());
        assertEquals("/report?ad=7", hits.get(1));
        File apk = DownloadTask.targetFile(RuntimeEnvironment.getApplication(), "Game");
        assertEquals(1234, apk.length());
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(DownloadingService.downloadingUrls.isEmpty());
    }
}
