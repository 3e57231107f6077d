package com.baidu.dx.personalize.theme.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ThemeDataLoaderTest {

    private HttpServer server;
    private String asked;

    private Context serve(final String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked = exchange.getRequestURI().toString();
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());
        return context;
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aPageOfThemesIsReadWithItsPaging() throws Exception {
        Context context = serve("{\"result\":{\"pageinfo\":{\"recordnum\":\"42\",\"pagesize\":\"2\","
                + "\"pageindex\":\"3\",\"pagenum\":\"21\"},\"data\":[{\"id\":\"7\",\"name\":\"Sea&#183;Blue\","
                + "\"postersurl\":\"http://pic.example/7.jpg\",\"downnum\":\"9\"},{\"id\":\"8\",\"name\":\"Sky\"}]}}");

        ShopItemDetail detail = ThemeDataLoader.loadListThemes(context, 3, 2, false);

        assertTrue(detail.getInfo().isSuccess());
        assertTrue(asked.startsWith("/theme.ashx?mt=4&qt=103&st=4&ps=2&pi=3&"));
        assertEquals(3, detail.getState().page);
        assertEquals(42, detail.getState().totalCount);
        assertEquals(2, detail.items.size());
        ThemeItem first = (ThemeItem) detail.items.get(0);
        assertEquals("7", first.getId());
        assertEquals("Sea-Blue", first.getName());
        assertEquals("http://pic.example/7.jpg", first.getPosterUrl());
    }

    @Test
    public void theSearchWordTravelsEncoded() throws Exception {
        Context context = serve("{\"result\":{\"data\":[]}}");

        ShopItemDetail detail = ThemeDataLoader.searchThemes(context, "blue sea", 1, 12);

        assertTrue(detail.getInfo().isSuccess());
        assertTrue(asked, asked.contains("&kw=blue+sea&"));
        assertTrue(detail.items.isEmpty());
    }

    @Test
    public void aThemesDetailIsReadWithItsPreviews() throws Exception {
        Context context = serve("{\"result\":{\"data\":{\"item\":{\"id\":\"7\",\"name\":\"Sea\","
                + "\"descript\":\"Blue\",\"size\":\"2048\",\"author\":\"Ann\","
                + "\"preview\":[\"http://pic.example/1.jpg\",\"http://pic.example/2.jpg\"]}}}}");

        ThemeInfo theme = (ThemeInfo) ThemeDataLoader.loadThemeDetail(context, "7").data;

        assertTrue(asked.startsWith("/theme.ashx/ThemeDetail?mt=4&themeid=7&"));
        assertEquals("Sea", theme.getName());
        assertEquals("2048", theme.getSize());
        assertEquals("Ann", theme.getAuthor());
        assertEquals(2, theme.getPreviewUrls().size());
        assertEquals("http://pic.example/2.jpg", theme.getPreviewUrls().get(1));
    }

    @Test
    public void anAnswerWithoutAResultIsNoSuccess() throws Exception {
        Context context = serve("{\"error\":1}");

        ShopItemDetail detail = ThemeDataLoader.getThemeDayList(context, 1, 12);

        assertFalse(detail.getInfo().isSuccess());
        assertFalse(detail.getInfo().hasError());
        assertTrue(detail.items.isEmpty());
        assertNull(ThemeDataLoader.loadThemeDetail(context, "7").data);
    }

    @Test
    public void anUnreachableServerGivesANetworkError() throws Exception {
        Context context = serve("");
        server.stop(0);
        server = null;

        ShopItemDetail detail = ThemeDataLoader.loadTagThemes(context, 5, 1, 12);

        assertTrue(detail.getInfo().hasError());
        assertTrue(detail.items.isEmpty());
    }
}
