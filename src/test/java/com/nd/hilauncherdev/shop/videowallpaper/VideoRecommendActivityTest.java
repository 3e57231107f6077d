package com.nd.hilauncherdev.shop.videowallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.baidu.dx.personalize.theme.shop.customview.LoadingStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
