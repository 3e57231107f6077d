package com.baidu.dx.personalize.theme.shop.shop3.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    private List<Intent> download(String path, byte[] body, int status) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class)
                .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + path)
                .putExtra("id", "t7");
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 500 && DownloadService.isDownloading(intent.getStringExtra("url")); i++) {
            Thread.sleep(100);
        }
        return Shadows.shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void downloadsThemeFileAndBroadcastsIt() throws Exception {
        byte[] theme = "theme-bytes".getBytes("utf-8");
        List<Intent> sent = download("/t7.apt", theme, 200);
        Intent last = sent.get(sent.size() - 2);
        assertEquals("com.daldato.dxhome.theme.download", last.getAction());
        assertEquals("com.daldato.dxhome.request.theme.apt.install", sent.get(sent.size() - 1).getAction());
        assertEquals(2, last.getIntExtra("state", -1));
        assertEquals("t7", last.getStringExtra("themeId"));
        assertArrayEquals(theme, Files.readAllBytes(new File(last.getStringExtra("filePath")).toPath()));
    }

    @Test
    public void missingFileBroadcastsFailure() throws Exception {
        List<Intent> sent = download("/none.apt", new byte[0], 404);
        assertEquals(4, sent.get(sent.size() - 1).getIntExtra("state", -1));
    }
}
