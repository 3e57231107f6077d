package com.baidu.dx.personalize.ring.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.model.RingItem;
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
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineSearchRingActivityTest {
    private HttpServer server;
    private volatile String asked;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Starts the screen with the network off (no load runs), then points its addresses at a local server answering body. */
    private OnlineSearchRingActivity open(final String hotwords, final String results) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked = exchange.getRequestURI().toString();
            byte[] body = (asked.contains("act=104") ? hotwords : results).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        OnlineSearchRingActivity activity = Robolectric.buildActivity(OnlineSearchRingActivity.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(network);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity.urls[0] = activity.urls[0].replace("http://ring.example", base);
        activity.urls[1] = activity.urls[1].replace("http://ring.example", base);
        return activity;
    }

    private static void waitFor(OnlineSearchRingActivity activity) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 5000;
        do {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        } while (activity.loading && SystemClock.uptimeMillis() < end);
    }

    @Test
    public void hotWordsShowAndATappedWordIsSearched() throws Exception {
        OnlineSearchRingActivity activity = open("{\"Code\":0,\"Result\":[\"rain\",\"love song\"]}",
                "{\"Code\":0,\"Result\":{\"atLastPage\":true,\"items\":[{\"resId\":7,\"detailUrl\":\"http://ring.example/7\","
                        + "\"author\":\"Ann\",\"downloadUrl\":\"http://ring.example/7.mp3\",\"name\":\"Love song\","
                        + "\"downloadNumber\":\"120\",\"size\":\"2048\"}]}}");

        activity.findViewById(R.id.btn_refresh).performClick();
        waitFor(activity);
        ViewGroup cloud = (ViewGroup) activity.findViewById(R.id.searchhotwordCloudView);
        assertEquals(View.VISIBLE, cloud.getVisibility());
        ViewGroup row = (ViewGroup) cloud.getChildAt(0);
        assertEquals(2, row.getChildCount());

        Thread.sleep(800);
        row.getChildAt(1).performClick();
        waitFor(activity);

        assertTrue(asked, asked.contains("act=514") && asked.contains("keyword=love+song") && asked.contains("pi=1"));
        assertEquals("love song", activity.searchInput.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.hot_ring_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Love song", ((RingItem) list.getAdapter().getItem(0)).getName());
        assertEquals(2, activity.pageIndexes[1]);
    }

    @Test
    public void aTapRightAfterTheWordsAppearIsIgnored() throws Exception {
        OnlineSearchRingActivity activity = open("{\"Code\":0,\"Result\":[\"rain\"]}", "{\"Code\":0}");
        activity.findViewById(R.id.btn_refresh).performClick();
        waitFor(activity);

        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.searchhotwordCloudView)).getChildAt(0)).getChildAt(0).performClick();

        assertEquals(0, activity.currentType);
        assertEquals("", activity.searchInput.getText().toString());
    }

    @Test
    public void aRefusedSearchShowsTheNoNetworkView() throws Exception {
        OnlineSearchRingActivity activity = open("{\"Code\":0,\"Result\":[\"rain\"]}", "{\"Code\":1}");
        activity.searchInput.setText("rain");
        activity.findViewById(R.id.ring_search_btn_ctv).performClick();
        waitFor(activity);

        assertTrue(asked.contains("act=514"));
        assertEquals(View.GONE, activity.findViewById(R.id.hot_ring_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.searchhotwordCloudView).getVisibility());
        assertEquals(1, activity.pageIndexes[1]);
    }
}
