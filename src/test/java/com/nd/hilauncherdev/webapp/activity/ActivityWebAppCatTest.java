package com.nd.hilauncherdev.webapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.webapp.remote.WebAppModule;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ActivityWebAppCatTest {
    private HttpServer server;
    private String path;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            byte[] body = ("{\"PlaceId\":7,\"ImgPre\":\"http://127.0.0.1/img/\",\"RecordCount\":2,\"ModuleList\":["
                    + "{\"ModuleId\":11,\"Name\":\"News\",\"Icon\":\"news.png\",\"Desc\":\"Daily news\"},"
                    + "{\"ModuleId\":12,\"Name\":\"Maps\",\"Icon\":\"maps.png\",\"Desc\":\"Find places\"}]}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("ResultCode", "0");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void listsTheCategorysWebApps() throws Exception {
        Intent intent = new Intent().putExtra("extra_web_catid", 3).putExtra("extra_web_catname", "Tools");
        ActivityWebAppCat activity = Robolectric.buildActivity(ActivityWebAppCat.class, intent).setup().get();
        for (int i = 0; i < 100 && activity.listView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("/action.ashx/ThemeAction/4020", path);
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(2, activity.adapter.getCount());
        assertEquals("News", ((WebAppModule) activity.adapter.getItem(0)).name);
        assertEquals("http://127.0.0.1/img/news.png", ((WebAppModule) activity.adapter.getItem(0)).iconUrl);
        assertEquals(2, activity.pageNumber);
    }
}
