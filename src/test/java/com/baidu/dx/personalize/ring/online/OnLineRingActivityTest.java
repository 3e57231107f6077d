package com.baidu.dx.personalize.ring.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.RingAdapter;
import com.baidu.dx.personalize.ring.model.RingConfig;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.FileUtil;
import com.baidu.dx.personalize.ring.data.CategoryInfo;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OnLineRingActivityTest {

    private HttpServer server;

    @After
    public void clear() {
        if (server != null) {
            server.stop(0);
        }
        LocalRingView.loadedRings.clear();
    }

    @Test
    public void theLocalTabListsTheDownloadedRings() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        File song = new File(RingConfig.ringDir, "Rain_7.mp3");
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        RingItem ring = new RingItem();
        ring.setId(7);
        ring.setName("Rain");
        ring.setPath(song.getPath());
        FileUtil.writeFile(ring.getData(), RingConfig.ringDir + "/", "detail.dat");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnLineRingActivity.class)
                .putExtra("SECOND_TAB", 3);
        // Closing the screen clears the shared ring list; opening it again reads the ring file anew.
        Robolectric.buildActivity(OnLineRingActivity.class, intent).setup().pause().stop().destroy();

        OnLineRingActivity activity = Robolectric.buildActivity(OnLineRingActivity.class, intent).setup().get();
        RingTabView tabs = (RingTabView) activity.findViewById(R.id.tabview);
        View local = tabs.getPager().getChildAt(3);
        ListView list = (ListView) local.findViewById(R.id.ring_list);
        long end = SystemClock.uptimeMillis() + 5000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }

        assertEquals(3, tabs.getCurrentTab());
        assertTrue(local instanceof LocalRingView);
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Rain", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    /** Without a network the screen opens on the local tab: its downloaded rings are listed and play. */
    @Test
    public void withoutANetworkTheLocalTabListsTheDownloadedRingsAndPlaysOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        File song = new File(RingConfig.ringDir, "Rain_7.mp3");
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RingItem ring = new RingItem();
        ring.setId(7);
        ring.setName("Rain");
        ring.setPath(song.getPath());
        FileUtil.writeFile(ring.getData(), RingConfig.ringDir + "/", "detail.dat");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        OnLineRingActivity activity = Robolectric.buildActivity(OnLineRingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnLineRingActivity.class)).setup().get();
        RingTabView tabs = (RingTabView) activity.findViewById(R.id.tabview);
        ListView list = (ListView) tabs.getPager().getChildAt(3).findViewById(R.id.ring_list);
        long end = SystemClock.uptimeMillis() + 5000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() == 0 || !list.isShown())
                && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }

        assertEquals(3, tabs.getCurrentTab());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.isShown());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(list.isShown());
        assertEquals(0, ((RingAdapter) list.getAdapter()).firstIndex);
    }

    @Test
    public void theLocalTabCountsThePhonesSongsAndItsHeaderOpensThem() throws Exception {
        File song = File.createTempFile("rain", ".mp3");
        song.deleteOnExit();
        OtherRingActivityTest.Media.present = song.getPath();
        Robolectric.setupContentProvider(OtherRingActivityTest.Media.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnLineRingActivity.class)
                .putExtra("SECOND_TAB", 3);

        OnLineRingActivity activity = Robolectric.buildActivity(OnLineRingActivity.class, intent).setup().get();
        View local = ((RingTabView) activity.findViewById(R.id.tabview)).getPager().getChildAt(3);
        TextView count = (TextView) local.findViewById(R.id.localSongCount);
        for (int i = 0; i < 250 && count.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }

        assertEquals("1 other songs on the phone", count.getText().toString());
        assertTrue(count.isShown());
        local.findViewById(R.id.headView).performClick();
        assertEquals(OtherRingActivity.class.getName(),
                Shadows.shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNewestTabListsTheServersSongs() throws Exception {
        final byte[] body = ("{\"Code\":0,\"Result\":{\"atLastPage\":true,\"items\":["
                + "{\"resId\":8,\"detailUrl\":\"http://ring.example/8\",\"author\":\"Bo\",\"downloadUrl\":\"http://ring.example/8.mp3\","
                + "\"name\":\"Wind\",\"downloadNumber\":\"5\",\"size\":\"1024\"}]}}").getBytes("UTF-8");
        serve(body);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnLineRingActivity.class)
                .putExtra("SECOND_TAB", 0);

        OnLineRingActivity activity = Robolectric.buildActivity(OnLineRingActivity.class, intent).setup().get();
        RingTabView tabs = (RingTabView) activity.findViewById(R.id.tabview);
        ListView list = (ListView) tabs.getPager().getChildAt(0).findViewById(R.id.ring_list);
        long end = SystemClock.uptimeMillis() + 5000;
        while (list.getAdapter().getCount() == 0 && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Wind", ((RingItem) list.getAdapter().getItem(0)).getName());
    }

    /** The category tab lists the server's categories, and no network error covers them. */
    @Test
    public void theCategoryTabListsTheServersCategories() throws Exception {
        final byte[] body = ("{\"Code\":0,\"Result\":[{\"name\":\"Pop\",\"cid\":3,\"count\":12,\"icon\":\"\","
                + "\"summary\":\"Hits\",\"url\":\"http://ring.example/ring/app/list.aspx?cid=3\"}]}").getBytes("UTF-8");
        serve(body);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnLineRingActivity.class)
                .putExtra("SECOND_TAB", 2);

        OnLineRingActivity activity = Robolectric.buildActivity(OnLineRingActivity.class, intent).setup().get();
        View page = ((RingTabView) activity.findViewById(R.id.tabview)).getPager().getChildAt(2);
        ListView list = (ListView) page.findViewById(R.id.ring_list);
        long end = SystemClock.uptimeMillis() + 5000;
        while (list.getAdapter().getCount() == 0 && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Pop", ((CategoryInfo) list.getAdapter().getItem(0)).getName());
        assertTrue(page.findViewById(R.id.neterror_layout).getVisibility() != View.VISIBLE);
    }

    /** Leaving the screen while the newest songs still load: their late answer does no harm. */
    @Test
    public void leavingWhileTheNewestTabLoadsIsSafe() throws Exception {
        final CountDownLatch left = new CountDownLatch(1);
        final CountDownLatch answered = new CountDownLatch(1);
        final byte[] body = ("{\"Code\":0,\"Result\":{\"atLastPage\":true,\"items\":["
                + "{\"resId\":8,\"detailUrl\":\"http://ring.example/8\",\"author\":\"Bo\",\"downloadUrl\":\"http://ring.example/8.mp3\","
                + "\"name\":\"Wind\",\"downloadNumber\":\"5\",\"size\":\"1024\"}]}}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
            answered.countDown();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnLineRingActivity.class)
                .putExtra("SECOND_TAB", 0);

        ActivityController<OnLineRingActivity> screen = Robolectric.buildActivity(OnLineRingActivity.class, intent).setup();
        screen.pause().stop().destroy();
        left.countDown();
        answered.await(5, TimeUnit.SECONDS);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(screen.get().isDestroyed());
    }

    /** A loopback ring server answering body to every request; the shop server setting points at it. */
    private void serve(byte[] body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort());
    }
}
