package com.nd.hilauncherdev.widget.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.widget.shop.model.WidgetShopManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetInfoActivityTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void showsTheWidgetsPreviewsAndQueuesItsDownload() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetInfoActivity.class)
                .putExtra("name", "Weather 4x2").putExtra("packagename", "com.example.shopweather")
                .putStringArrayListExtra("previews", new ArrayList<String>(Arrays.asList(base + "/1.png", base + "/2.png")));

        WidgetInfoActivity activity = Robolectric.buildActivity(WidgetInfoActivity.class, intent).setup().get();
        Gallery gallery = (Gallery) activity.findViewById(R.id.widget_shop_info_gallery);
        for (int i = 0; i < 100 && gallery.getAdapter().getCount() < 2; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, gallery.getAdapter().getCount());

        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 10000, 9000, 9000);
        activity.findViewById(R.id.widget_shop_info_first_button).performClick();
        View panel = activity.findViewById(R.id.widget_shop_info_download_panel);
        for (int i = 0; i < 100 && panel.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(WidgetShopManager.getInstance().isDownloading("com.example.shopweather"));
    }
}
