package com.baidu.dx.personalize.theme.shop.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.shop.shop3.eventplan.EventPlanActivity;
import com.baidu.dx.personalize.theme.shop.util.payment.space.LittlePayService;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** A shop link shared to WeChat, opened in the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OpenURLActivityTest {

    private Intent open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OpenURLActivity.class).putExtra("openThemeUrl", url)
                .putExtra("isSplashBg", false);
        Robolectric.buildActivity(OpenURLActivity.class, intent).setup();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aThemeLinkOpensTheThemesPage() {
        Intent started = open("http://shop.example/share?themeid=77");

        assertEquals(ThemeShopV2ThemeDetailNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("77", started.getStringExtra("themeid"));
    }

    @Test
    public void anEventLinkOpensTheEventWithItsDecodedAddress() {
        Intent started = open("http://shop.example/share?action=eventplan&type=2&title=Spring"
                + "&posturl=http%253A%252F%252Fshop.example%252Fplan");

        assertEquals(EventPlanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("evenPlanType", 0));
        assertEquals("http://shop.example/plan", started.getStringExtra("evenPlanPostUrl"));
    }

    /** A shared download link of a paid theme (free=0) goes to the payment service, which answers unpaid. */
    @Test
    public void aPaidThemesDownloadLinkStaysLocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = servePaidTheme("9");

        open("http://shop.example/share?themeid=9&free=0");
        Intent pay = nextStartedService(app);
        server.stop(0);
        assertEquals(LittlePayService.class.getName(), pay.getComponent().getClassName());
        assertEquals("9", pay.getStringExtra("id"));
        Robolectric.buildService(LittlePayService.class, pay).create().startCommand(0, 1);
        Thread.sleep(1500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }

    /** The same link opened while the shop is not running: it is routed after the splash, off the main thread. */
    @Test
    public void aPaidThemesLinkOpenedBehindTheSplashGoesToThePayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = servePaidTheme("13");

        Robolectric.buildActivity(OpenURLActivity.class, new Intent(app, OpenURLActivity.class)
                .putExtra("openThemeUrl", "http://shop.example/share?themeid=13&free=0")).setup();
        Intent pay = nextStartedService(app);
        server.stop(0);
        assertEquals(LittlePayService.class.getName(), pay.getComponent().getClassName());
        assertEquals("13", pay.getStringExtra("id"));
    }

    /** A loopback shop server answering the paid theme id's details; the shop server setting points at it. */
    private static HttpServer servePaidTheme(String id) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"result\":{\"data\":{\"item\":{\"id\":\"" + id + "\",\"name\":\"Gold\",\"coinprice\":\"5\","
                    + "\"downloadurl\":\"http://theme-cn.example/gold.apt\"}}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return server;
    }

    /** The next service that app starts, waited for up to 10 s while the main looper runs. */
    private static Intent nextStartedService(Application app) throws Exception {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            started = Shadows.shadowOf(app).getNextStartedService();
        }
        return started;
    }
}
