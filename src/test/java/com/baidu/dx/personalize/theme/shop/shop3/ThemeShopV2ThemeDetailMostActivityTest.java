package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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

/** The shop's theme page, as a list opens it with the theme's id. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopV2ThemeDetailMostActivityTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theThemeAskedForIsShown() throws Exception {
        final byte[] body = ("{\"result\":{\"data\":{\"item\":{\"id\":\"7\",\"name\":\"Sea\",\"author\":\"Ann\","
                + "\"descript\":\"Blue waves\",\"size\":\"2048\",\"preview\":[]}}}}").getBytes("UTF-8");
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

        Intent intent = new Intent(context, ThemeShopV2ThemeDetailMostActivity.class).putExtra("themeid", "7")
                .putStringArrayListExtra("listViewThemeIDs", new java.util.ArrayList<String>(java.util.Arrays.asList("7")));
        ThemeShopV2ThemeDetailMostActivity activity = Robolectric.buildActivity(ThemeShopV2ThemeDetailMostActivity.class, intent)
                .setup().get();
        TextView title = (TextView) activity.findViewById(R.id.theme_shop_theme_detail_title);
        for (int i = 0; i < 100 && !"Sea".equals(title.getText().toString()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Sea", title.getText().toString());
    }
}
