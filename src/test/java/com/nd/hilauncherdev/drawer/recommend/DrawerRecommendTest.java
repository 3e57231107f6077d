package com.nd.hilauncherdev.drawer.recommend;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

/** The tools folder's recommendations come from the recommend server and are kept for the folder. */
@RunWith(RobolectricTestRunner.class)
public class DrawerRecommendTest {

    @Test
    public void theServersRecommendationsFillTheToolsFolder() throws Exception {
        final byte[] body = ("{\"Code\":0,\"Content\":{\"IconRec\":{\"Items\":[{\"Identifier\":\"com.example.tool\","
                + "\"Name\":\"Tool\",\"IconUrl\":\"\",\"Desc\":\"A tool\",\"Size\":1024}]}}}").getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/drawer/recommend.ashx", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ServerRequest.setServerUrl(app, "http://127.0.0.1:" + server.getAddress().getPort());
            RecommendManager.getInstance().refresh(app, "101");
            List items = RecommendManager.getInstance().loadItems(app, "101");
            assertEquals(1, items.size());
            assertEquals("Tool", String.valueOf(((ShortcutInfo) items.get(0)).title));
        } finally {
            server.stop(0);
        }
    }
}
