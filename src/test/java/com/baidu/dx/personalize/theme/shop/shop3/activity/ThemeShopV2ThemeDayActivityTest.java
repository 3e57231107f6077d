package com.baidu.dx.personalize.theme.shop.shop3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ThemeShopV2ThemeDayActivityTest {

    private HttpServer server;
    private volatile String asked;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theDailyThemesFillTheGrid() throws Exception {
        final byte[] body = ("{\"result\":{\"pageinfo\":{\"recordnum\":\"2\"},\"data\":[{\"id\":\"1\",\"name\":\"Sea\"},"
                + "{\"id\":\"2\",\"name\":\"Sky\"}]}}").getBytes("UTF-8");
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

        Intent intent = new Intent(context, ThemeShopV2ThemeDayActivity.class);
        ThemeShopV2ThemeDayActivity activity = Robolectric.buildActivity(ThemeShopV2ThemeDayActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.theme_shop_theme_list_grid);
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(asked);
        assertEquals(asked, 2, grid.getAdapter().getCount());
        
    }
}
