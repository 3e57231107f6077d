package com.nd.hilauncherdev.shop.videowallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.baidu.dx.personalize.theme.shop.customview.LoadingStateView;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class VideoRecommendActivityTest {

    @Test
    public void withoutTheServerTheScreenOffersARetry() throws InterruptedException {
        VideoRecommendActivity activity = Robolectric.buildActivity(VideoRecommendActivity.class).setup().get();

        for (int i = 0; i < 100 && activity.loadingStateView.getState() != LoadingStateView.LoadingState.NetError; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(LoadingStateView.LoadingState.NetError, activity.loadingStateView.getState());
    }

    /** On mobile data a tap on Download asks first, with the video's size, and downloads nothing yet. */
    @Test
    public void onMobileDataDownloadAsksFirst() throws Exception {
        final byte[] body = ("{\"result\":{\"data\":[{\"id\":\"5\",\"typeid\":\"2\",\"name\":\"Sea\","
                + "\"videourl\":\"http://127.0.0.1:1/sea.mp4\",\"previewurl\":\"\",\"size\":\"1048576\"}]}}").getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        try {
            VideoRecommendActivity activity = Robolectric.buildActivity(VideoRecommendActivity.class).setup().get();
            for (int i = 0; i < 100 && !activity.hasVideos; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            // an earlier download of the video failed, so its page offers Download again
            context.sendBroadcast(new Intent("com.daldato.dxhome_APK_DOWNLOAD_STATE").putExtra("identification", "2_5").putExtra("state", 1));
            ShadowLooper.idleMainLooper();
            assertEquals(GalleryView.DownloadState.state_init, activity.state);

            activity.downloadButton.performClick();

            assertNotNull(ShadowDialog.getLatestDialog());
            assertEquals(GalleryView.DownloadState.state_init, activity.state);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aHorizontalDragStaysWithTheGalleryInsideAScrollingParent() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPageGallery gallery = new ViewPageGallery(context);
        gallery.addView(new View(context));
        gallery.addView(new View(context));
        LinearLayout row = new LinearLayout(context);
        row.addView(gallery, 300, 100);
        row.addView(new View(context), 300, 100);
        HorizontalScrollView parent = new HorizontalScrollView(context);
        parent.addView(row);
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 100);

        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 50, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 50, 0));

        assertEquals(0, parent.getScrollX());
        assertEquals(100, gallery.getScrollX());
    }
}
