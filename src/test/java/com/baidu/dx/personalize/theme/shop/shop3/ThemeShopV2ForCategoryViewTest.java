package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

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

/** The shop's classify tab. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopV2ForCategoryViewTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aCategoryOpensItsThemes() throws Exception {
        final byte[] body = "{\"result\":{\"data\":[{\"id\":\"4\",\"name\":\"Nature\"},{\"id\":\"9\",\"name\":\"Cars\"}]}}".getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(app, "http://127.0.0.1:" + server.getAddress().getPort());

        // The shop builds its tabs with its screen as their context.
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeShopV2ForCategoryView view = new ThemeShopV2ForCategoryView(shop);
        ListView list = (ListView) view.getChildAt(1);
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        view.onItemClick(list, null, 1, 1);

        Intent started = Shadows.shadowOf(shop).getNextStartedActivity();
        assertEquals(ThemeShopV2TagActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9, started.getIntExtra("catagory_id", 0));
        assertEquals("Cars", started.getStringExtra("name"));
    }
}
