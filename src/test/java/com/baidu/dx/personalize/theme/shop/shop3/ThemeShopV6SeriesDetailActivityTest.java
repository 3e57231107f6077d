package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** A theme series, as a series card of the shop's lists opens it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopV6SeriesDetailActivityTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void eachThemeOfTheSeriesGetsItsCard() throws Exception {
        final byte[] body = ("{\"result\":{\"data\":{\"item\":{\"id\":\"s1\",\"name\":\"Week\",\"descript\":\"Seven days\","
                + "\"themes\":[{\"id\":\"1\",\"name\":\"Mon\"},{\"id\":\"2\",\"name\":\"Tue\",\"coinprice\":\"3\"}]}}}}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());

        Intent intent = new Intent(context, ThemeShopV6SeriesDetailActivity.class).putExtra("seriesId", "s1");
        ThemeShopV6SeriesDetailActivity activity = Robolectric.buildActivity(ThemeShopV6SeriesDetailActivity.class, intent)
                .setup().get();
        ViewGroup cards = (ViewGroup) activity.findViewById(R.id.series_layout);
        for (int i = 0; i < 100 && cards.getChildCount() == 0; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, cards.getChildCount());
        assertEquals("Tue", ((TextView) cards.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("Seven days", ((TextView) activity.findViewById(R.id.series_info)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.series_mark)).getText().toString().startsWith("Week"));
    }
}
