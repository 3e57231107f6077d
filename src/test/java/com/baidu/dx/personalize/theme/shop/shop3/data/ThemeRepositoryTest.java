package com.baidu.dx.personalize.theme.shop.shop3.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ThemeRepositoryTest {

    private HttpServer server;
    private String asked;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theAuthorsOtherThemesLeaveOutTheThemeShown() throws Exception {
        final byte[] body = ("{\"result\":{\"data\":[{\"id\":\"7\",\"name\":\"Sea\"},{\"id\":\"8\",\"name\":\"Sky\"}]}}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked = exchange.getRequestURI().toString();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());
        ThemeShopHelper.init(context);

        ShopListState others = ThemeRepository.getThemeList("7", "Ann");

        assertTrue(asked, asked.startsWith("/theme.ashx/Author?") && asked.contains("author=Ann"));
        assertEquals(1, others.getItems().size());
        assertEquals("Sky", ((ThemeItem) others.getItems().get(0)).getName());
    }
}
