package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WallPaperListActivityTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void showsTheCategoryAndLoadsItsWallpapers() {
        Intent intent = new Intent().putExtra("catename", "Sea").putExtra("cateid", "12");
        WallPaperListActivity activity = Robolectric.buildActivity(WallPaperListActivity.class, intent).setup().get();
        WallPaperListView list = (WallPaperListView) activity.findViewById(R.id.wplistview);
        assertEquals(2, list.itemType);
        android.widget.TextView title = org.robolectric.util.ReflectionHelpers.getField(activity.findViewById(R.id.headerView), "title");
        assertEquals("Sea", title.getText().toString());
    }

    private WallPaperListView openCategory(String pictures) throws Exception {
        final byte[] page = ("{\"AtLastPage\":1,\"PicList\":[" + pictures + "]}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Page 1 holds the pictures; a page after the last holds none.
            byte[] body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8").contains("\"PageIndex\":1,")
                    ? page : "{\"AtLastPage\":1,\"PicList\":[]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort());
        Intent intent = new Intent().putExtra("catename", "Sea").putExtra("cateid", "12");
        WallPaperListActivity activity = Robolectric.buildActivity(WallPaperListActivity.class, intent).setup().get();
        WallPaperListView list = (WallPaperListView) activity.findViewById(R.id.wplistview);
        long end = System.currentTimeMillis() + 5000;
        while (list.waitLayout.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return list;
    }

    private static String picture(String id) {
        return "{\"ResId\":\"" + id + "\",\"Name\":\"Sea\",\"Author\":\"a\",\"Category\":\"c\",\"CateId\":12,"
                + "\"PreviewUrl\":\"http://pic.example/p.jpg\",\"TagList\":[],"
                + "\"Icon\":\"http://pic.example/" + id + "_118x178.jpg\",\"DownloadUrl\":\"http://pic.example/" + id + ".jpg\","
                + "\"Resolution\":\"720x1280\",\"Size\":\"1.2MB\",\"ThemeId\":\"\"}";
    }

    @Test
    public void anOddNumberOfWallpapersShowsTheLastOneInARowOfItsOwn() throws Exception {
        WallPaperListView list = openCategory(picture("1") + "," + picture("2") + "," + picture("3"));

        assertEquals(3, list.items.size());
        ListView rows = (ListView) list.findViewById(R.id.theme_shop_theme_list_ranking);
        assertEquals(2, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void aCategoryOfOneWallpaperShowsIt() throws Exception {
        WallPaperListView list = openCategory(picture("1"));

        assertEquals(1, list.items.size());
    }

    @Test
    public void anEmptyCategoryTakesTheSpinnerAway() throws Exception {
        WallPaperListView list = openCategory("");

        assertEquals(View.GONE, list.waitLayout.getVisibility());
    }
}
