package com.baidu.dx.personalize.theme.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.shop.shop3.model.DailyRecommendGroup;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem2;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeList;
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
import java.util.ArrayList;
import java.util.List;

/** The shop's front page, daily recommendation, series and downloaded themes as the loader reads them. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDataLoaderShopPagesTest {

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
    public void theDailyPageIsReadAsGroupsOfThemes() throws Exception {
        Context context = serve("{\"result\":{\"pageinfo\":{\"recordnum\":\"30\"},\"data\":[{\"month\":\"May\","
                + "\"tagid\":\"12\",\"tagname\":\"Sea\",\"themes\":[{\"id\":\"1\",\"name\":\"A\"},{\"id\":\"2\",\"type\":\"2\"}]}]}}");

        ShopItemDetail page = ThemeDataLoader.loadThemePage(context, 2, 3);

        assertTrue(asked.startsWith("/theme.ashx/DailyRecommend?mt=4&ps=3&pi=2&"));
        assertEquals(30, page.getState().totalCount);
        DailyRecommendGroup group = (DailyRecommendGroup) page.items.get(0);
        assertEquals("12", group.tagId);
        assertEquals("Sea", group.tagName);
        assertEquals(2, group.themes.size());
        assertEquals(2, ((ThemeItem) group.themes.get(1)).getType());
    }

    @Test
    public void theFrontPageSplitsIntoBannerTagsAndThemes() throws Exception {
        Context context = serve("{\"result\":{\"data\":[{\"id\":\"5\",\"name\":\"Summer\",\"slot\":\"-2\",\"type\":\"4\","
                + "\"imageurl\":\"http://pic.example/t.png\",\"url\":\"http://shop.example/5\"},{\"id\":\"9\",\"name\":\"Blue\"}]}}");

        ShopItemDetail front = ThemeDataLoader.loadRecommendThemes(context);
        List tags = new ArrayList();
        List themes = new ArrayList();
        ThemeDataLoader.splitThemes(front.items, tags, themes);

        assertEquals(1, tags.size());
        ThemeItem2 tag = (ThemeItem2) tags.get(0);
        assertEquals(-2, tag.slot);
        assertEquals(4, tag.type);
        assertEquals("http://shop.example/5", tag.url);
        assertEquals(1, themes.size());
        assertEquals("Blue", ((ThemeItem) themes.get(0)).getName());
    }

    @Test
    public void aSeriesIsReadWithItsThemes() throws Exception {
        Context context = serve("{\"result\":{\"data\":{\"item\":{\"id\":\"s1\",\"name\":\"Week\",\"descript\":\"Seven days\","
                + "\"themes\":[{\"id\":\"1\",\"thumburl\":\"http://pic.example/1.png\"}]}}}}");

        ThemeList series = ThemeDataLoader.loadSeries(context, "s1");

        assertTrue(asked.startsWith("/theme.ashx/SeriesDetail?mt=4&seriesid=s1&"));
        assertEquals("Week", series.getTitle());
        assertEquals("Seven days", series.getDescription());
        assertEquals("http://pic.example/1.png", series.getThemes().get(0).getThumbUrl());
        assertNull(ThemeDataLoader.loadSeries(serveAgain("{\"result\":{}}"), "s2"));
    }

    private Context serveAgain(String body) throws Exception {
        stop();
        return serve(body);
    }

    @Test
    public void aDownloadedThemeIsReadFromItsTask() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadTask task = new DownloadTask();
        task.themeId = "77";
        task.name = "Forest";
        task.version = "3";
        task.downloadUrl = "http://shop.example/77.apt";
        DownloadTaskDao.getInstance(context).updateTask(task);

        ThemeInfo theme = (ThemeInfo) ThemeDataLoader.loadLocalTheme(context, "77").data;

        assertEquals("Forest", theme.getName());
        assertEquals("3", theme.getVersion());
        assertEquals("http://shop.example/77.apt", theme.getDownloadUrl());
        assertNull(ThemeDataLoader.loadLocalTheme(context, "78").data);
    }
}
