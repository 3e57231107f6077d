package com.daldato.launcher.view.container.workspace;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmoothPagedViewTest {

    static class Pages extends SmoothPagedView {
        Pages() {
            super(RuntimeEnvironment.getApplication(), null);
            for (int i = 0; i < 3; i++) {
                addView(new View(getContext()));
            }
            measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            layout(0, 0, 400, 600);
        }
    }

    /** A slow drag from 300 to toX, then lets the scroll run out. */
    private static void drag(Pages pages, float toX) {
        long t = SystemClock.uptimeMillis();
        pages.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int i = 1; i <= 10; i++) {
            pages.onTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 300 + (toX - 300) * i / 10, 300, 0));
        }
        pages.onTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, toX, 300, 0));
        for (int i = 0; i < 50; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            pages.computeScroll();
        }
    }

    @Test
    public void aDragPastMostOfThePageTurnsIt() {
        Pages pages = new Pages();
        drag(pages, 100);
        assertEquals(1, pages.currentPage);
        assertEquals(400, pages.getScrollX());
    }

    @Test
    public void aDragTurnsThePageAfterTheScrollModeIsSetToEased() {
        Pages pages = new Pages();
        pages.setScrollMode(0);
        drag(pages, 100);
        assertEquals(1, pages.currentPage);
        assertEquals(400, pages.getScrollX());
    }

    @Test
    public void aShortDragSnapsBack() {
        Pages pages = new Pages();
        drag(pages, 250);
        assertEquals(0, pages.currentPage);
        assertEquals(0, pages.getScrollX());
    }
}
