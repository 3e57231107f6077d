package com.nd.android.pandahome2.manage.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.common.base.util.ServerRequest;
import com.daldato.dxhome.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.baidu.dx.personalize.PersonalizeActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

/** The theme shop's splash, as the launcher's shortcut opens it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopMainActivityTest {

    @Test
    public void withoutAnAdvertTheShopOpensAfterTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ThemeShopMainActivity.class).putExtra("isLocalTheme", true);
        ActivityController<ThemeShopMainActivity> controller = Robolectric.buildActivity(ThemeShopMainActivity.class, intent).setup();
        Thread.sleep(500); // the advert query runs on a pool thread; there is no advert
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalizeActivityGroup.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isLocalTheme", false));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anImageAdvertWithANegativeShowTimeIsShownAndTheShopOpens() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", (HttpExchange ex) -> {
            String body = !ex.getRequestURI().getPath().endsWith("/9004") ? ""
                    : "{\"AdList\":[{\"AdId\":9,\"ImgUrl\":\"" + base + "/a.png\",\"Action\":\"http://shop/1\",\"ShowTime\":-1}]}";
            byte[] b = body.getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            OutputStream out = ex.getResponseBody();
            out.write(b);
            out.close();
        });
        server.start();
        ServerRequest.setStandInServer(base);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, ThemeShopMainActivity.class);
            ThemeShopMainActivity activity = Robolectric.buildActivity(ThemeShopMainActivity.class, intent).setup().get();
            View image = activity.findViewById(R.id.loading_image);
            for (int i = 0; i < 100 && image.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50); // the advert query runs on a pool thread
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, image.getVisibility());

            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(PersonalizeActivityGroup.class.getName(), started.getComponent().getClassName());
        } finally {
            ServerRequest.setStandInServer(null);
            server.stop(0);
        }
    }
}
