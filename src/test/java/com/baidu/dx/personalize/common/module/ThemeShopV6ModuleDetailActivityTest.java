package com.baidu.dx.personalize.common.module;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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
public class ThemeShopV6ModuleDetailActivityTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theLockScreenAskedForIsShown() throws Exception {
        final byte[] body = ("{\"result\":{\"data\":{\"item\":{\"id\":\"31\",\"name\":\"Night\",\"author\":\"Ann\","
                + "\"descript\":\"Stars\",\"size\":\"2048\",\"preview\":[]}}}}").getBytes("UTF-8");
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

        Intent intent = new Intent(context, ThemeShopV6ModuleDetailActivity.class).putExtra("moduleId", 31).putExtra("resType", 3);
        ThemeShopV6ModuleDetailActivity activity = Robolectric.buildActivity(ThemeShopV6ModuleDetailActivity.class, intent)
                .setup().get();
        for (int i = 0; i < 100 && !"Night".equals(activity.titleText.getText().toString()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Night", activity.titleText.getText().toString());
        assertEquals("Stars", activity.descText.getText().toString());
    }
}
