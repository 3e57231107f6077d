package com.nd.hilauncherdev.webapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;

import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.webapp.remote.WebAppModule;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ActivityWebAppMainTest {
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/", exchange -> {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            Bitmap.createBitmap(new int[] {Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, png);
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.createContext("/", exchange -> {
            byte[] body = ("{\"PlaceId\":7,\"ImgPre\":\"http://img.example/img/\",\"RecordCount\":2,\"ModuleList\":["
                    + "{\"ModuleId\":11,\"Name\":\"News\",\"Icon\":\"news.png\",\"Desc\":\"Daily news\"},"
                    + "{\"ModuleId\":12,\"Name\":\"Maps\",\"Icon\":\"maps.png\",\"Desc\":\"Find places\"}]}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("ResultCode", "0");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theFirstTabListsTheServersWebApps() throws Exception {
        ActivityWebAppMain activity = Robolectric.buildActivity(ActivityWebAppMain.class).setup().get();
        View content = activity.findViewById(R.id.contentFrame);
        for (int i = 0; i < 100 && !shows(content, "Maps"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shows(content, "News"));
        assertTrue(shows(content, "Maps"));
    }

    @Test
    public void aTappedWebAppOfTheListOpens() throws Exception {
        ActivityWebAppMain activity = Robolectric.buildActivity(ActivityWebAppMain.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.commonlist);
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        list.performItemClick(null, 1, 1);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebAppClientActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Maps", ((WebAppModule) opened.getSerializableExtra("extra_webapp")).name);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHotTabShowsTheServersIconsAndATappedWebAppOpens() throws Exception {
        ActivityWebAppMain activity = Robolectric.buildActivity(ActivityWebAppMain.class).setup().visible().get();
        activity.findViewById(R.id.searchButton).performClick();
        ListView list = (ListView) activity.findViewById(R.id.commonlist);
        ImageView icon = null;
        for (int i = 0; i < 150 && (icon == null || ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() != 2); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            icon = list.getChildCount() == 0 ? null : (ImageView) list.getChildAt(0).findViewById(R.id.webapp_item_icon);
        }
        assertEquals(Color.RED, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));

        list.performItemClick(list.getChildAt(1), 1, 1);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebAppClientActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Maps", ((WebAppModule) opened.getSerializableExtra("extra_webapp")).name);
    }
}
