package com.baidu.dx.personalize.wallpaper.myphone.mytheme.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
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
public class WallpaperApiTest {

    private HttpServer server;

    private Context serve(final String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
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

    private static String picture(String id, String icon) {
        return "{\"ResId\":\"" + id + "\",\"Name\":\"Sea\",\"Author\":\"a\",\"Category\":\"c\",\"CateId\":3,"
                + "\"PreviewUrl\":\"http://pic.example/p.jpg\",\"TagList\":[{\"TagId\":\"7\",\"TagName\":\"blue\"}],"
                + "\"Icon\":\"" + icon + "\",\"DownloadUrl\":\"http://pic.example/" + id + ".jpg\","
                + "\"Resolution\":\"720x1280\",\"Size\":\"1.2MB\",\"ThemeId\":\"\"}";
    }

    @Test
    public void latestWallpapersAreReadWithTheirThumbnailAndPage() throws Exception {
        Context context = serve("{\"AtLastPage\":1,\"PicList\":[" + picture("41", "http://pic.example/41_118x178.jpg")
                + "," + picture("42", "") + "]}");

        ListResult result = WallpaperApi.fetchLatestWallpapers(context, 2, 20);

        assertTrue(result.getBaseResponse().isSuccess());
        assertEquals(2, result.getShopResponse().pageIndex);
        assertTrue(result.atLastPage);
        WallpaperItem first = (WallpaperItem) result.items.get(0);
        assertEquals("41", first.id);
        assertEquals("http://pic.example/41_427x356.jpg", first.thumbUrl);
        assertEquals("7", first.tags.get(0).tagId);
        assertEquals(1, result.items.size());
    }

    @Test
    public void aMalformedAnswerIsMarkedAsAParseError() throws Exception {
        Context context = serve("not json");
        assertEquals(8800, WallpaperApi.fetchHotWallpapers(context, 1, 20).getBaseResponse().getResultCode());
    }
}
