package com.baidu.dx.personalize.ring.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class RingDetailActivityTest {
    private HttpServer server;
    private volatile String asked;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aCategoryPageIsFetchedAndListed() throws Exception {
        final byte[] body = ("{\"Code\":0,\"Result\":{\"atLastPage\":true,\"items\":["
                + "{\"resId\":7,\"detailUrl\":\"http://ring.example/7\",\"author\":\"Ann\",\"downloadUrl\":\"http://ring.example/7.mp3\","
                + "\"name\":\"Rain\",\"downloadNumber\":\"120\",\"size\":\"2048\"}]}}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked = exchange.getRequestURI().toString();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingDetailActivity.class)
                .putExtra("Url", "http://127.0.0.1:" + server.getAddress().getPort() + "/list.aspx?cid=3")
                .putExtra("title", "Pop");

        RingDetailActivity activity = Robolectric.buildActivity(RingDetailActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.singList);
        long end = SystemClock.uptimeMillis() + 5000;
        while (list.getAdapter().getCount() == 0 && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        assertEquals("/list.aspx?cid=3&pi=1", asked);
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.title);
        assertEquals("Rain", title.getText().toString());
        assertTrue(activity.findViewById(R.id.neterror_layout).getVisibility() != android.view.View.VISIBLE);
    }
}
