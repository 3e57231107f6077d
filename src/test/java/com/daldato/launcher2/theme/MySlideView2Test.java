package com.daldato.launcher2.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySlideView2Test {

    @Test
    public void draggingToTheNextPageSelectsItAndReleaseSettlesOnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MySlideView2 view = new MySlideView2(activity);
        final List<String> events = new ArrayList<String>();
        view.setListener(new PageChangeListener() {
            public void onSlideScrolled(MySlideView2 v, int dx) {
            }

            public void onSlidePageSelected(MySlideView2 v, int state, int page) {
                events.add(state + ":" + page);
            }
        });
        for (int i = 0; i < 3; i++) {
            View page = new View(activity);
            page.setMinimumWidth(view.pageSize);
            view.addView(page);
        }
        int exactly = View.MeasureSpec.makeMeasureSpec(view.pageSize, View.MeasureSpec.EXACTLY);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), exactly);
        view.layout(0, 0, view.pageSize, view.pageSize);

        int nextPosition = view.pageSize + view.getPageSpacing();
        view.trackMotionScroll(nextPosition, 0);

        assertEquals(1, view.getCurrentPage());
        assertTrue(events.toString(), events.contains("3:1"));
        assertTrue(events.toString(), events.contains("4:1"));

        view.snapToNearestPage();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(nextPosition, view.getScrollX());
    }
}
