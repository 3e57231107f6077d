package com.nd.hilauncherdev.launcher.navigation;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationStatTest {

    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        BackgroundWork.settle();
        server.stop(0);
    }

    @Test
    public void aSiteVisitFromTheHistoryIsReportedWithItsPosition() throws Exception {
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                requests.add(exchange.getRequestURI().getPath() + " " + out.toString("UTF-8"));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        ServerRequest.setServerUrl(app, url);
        // the task takes the launcher's context (kept from the first test that set it)
        if (ThemeDataManager.getContext() != null) {
            ServerRequest.setServerUrl(ThemeDataManager.getContext(), url);
        }

        NavigationStat.record("site9", 1, true);
        BackgroundWork.settle();

        assertEquals(1, requests.size());
        String[] request = requests.get(0).split(" ", 2);
        assertEquals("/navigation/stat.ashx", request[0]);
        JSONObject body = new JSONObject(request[1]);
        assertEquals("site9", body.getString("ID"));
        assertEquals("1", body.getString("StatType"));
        assertEquals("70000000", body.getString("Position"));
    }
}
