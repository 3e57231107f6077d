package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeImageLoaderTest {
    private HttpServer server;
    private final List<Drawable> loaded = new ArrayList<Drawable>();

    @After
    public void stop() {
        if (server != null)
            server.stop(0);
    }

    private String serve(String path, final int status) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (status == 200)
                    out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private Drawable load(ThemeImageLoader loader, String url) throws Exception {
        Drawable now = loader.loadDrawable(url, new ThemeImageLoader.ImageLoadCallback() {
            public void onImageLoaded(Drawable drawable, String key) {
                loaded.add(drawable);
            }
        });
        for (int i = 0; i < 500 && loaded.isEmpty(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return now;
    }

    @Test
    public void downloadsPictureHandsItToCallbackThenKeepsItInMemory() throws Exception {
        ThemeImageLoader loader = new ThemeImageLoader();
        String url = serve("/thumb-" + System.nanoTime() + ".png", 200);
        assertNull(load(loader, url));
        assertEquals(1, loaded.size());
        assertNotNull(loaded.get(0));
        assertSame(loaded.get(0), load(loader, url));
        assertEquals(1, loaded.size());
    }

    @Test
    public void failedDownloadReachesNoCallbackAndIsNotKept() throws Exception {
        ThemeImageLoader loader = new ThemeImageLoader();
        String url = serve("/missing-" + System.nanoTime() + ".png", 404);
        assertNull(load(loader, url));
        assertEquals(0, loaded.size());
        assertNull(loader.loadDrawable(url, (ThemeImageLoader.ImageLoadCallback) null));
    }
}
