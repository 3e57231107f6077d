package com.baidu.dx.personalize.theme.shop.util.payment.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LittlePayServiceTest {
    private HttpServer server;

    private String serve(final String json) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay", exchange -> {
            byte[] body = json.getBytes("utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private Intent pay(Application app, String url) throws Exception {
        Intent intent = new Intent(app, LittlePayService.class);
        intent.putExtra("ndaction", url);
        intent.putExtra("id", "t42");
        intent.putExtra("name", "Blue");
        Robolectric.buildService(LittlePayService.class, intent).create().startCommand(0, 1);
        Thread.sleep(1500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf(app).getNextStartedService();
    }

    @Test
    public void paidThemeStartsItsDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = serve("{\"result\":{\"resultState\":{\"code\":\"0\"},"
                + "\"data\":{\"item\":{\"downloadUrl\":\"http://127.0.0.1/t42.apt\"}}}}");
        Intent started = pay(app, url);
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/t42.apt", started.getStringExtra("url"));
        assertEquals("t42", started.getStringExtra("id"));
    }

    @Test
    public void unpaidThemeStaysLocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = serve("{\"result\":{\"resultState\":{\"code\":\"1\"}}}");
        assertNull(pay(app, url));
    }
}
