package com.sohu.android.plugin.internal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import com.sohu.android.plugin.network.PluginHttpClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PluginUpgradeManagerTest {

    @Test
    public void newerPluginOnTheServerIsDownloadedAndInstalled() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                byte[] b = ex.getRequestURI().getPath().equals("/upgrade")
                        ? ("[{\"pluginName\":\"news\",\"pluginVer\":3,\"url\":\"" + base + "/news.apk\",\"fileSize\":64,\"netType\":1}]").getBytes("UTF-8")
                        : new byte[64];
                ex.sendResponseHeaders(200, b.length);
                OutputStream out = ex.getResponseBody();
                out.write(b);
                out.close();
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            PluginHttpClient.setUpgradeServer(base + "/upgrade");
            SHPluginLoader news = SHPluginMananger.sharedInstance(context).loadPlugin("news");

            PluginUpgradeManager.getInstance(context).requestUpgradeInfo("news", false, false);

            for (int i = 0; i < 800 && news.getUpdateState() != 6; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(6, news.getUpdateState());
            assertEquals(3, news.getCurrentVersion());
            assertEquals(64, news.installedFile().length());
        } finally {
            PluginHttpClient.setUpgradeServer(null);
            server.stop(0);
        }
    }
}
