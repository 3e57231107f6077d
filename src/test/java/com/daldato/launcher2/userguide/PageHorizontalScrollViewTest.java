package com.daldato.launcher2.userguide;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageHorizontalScrollViewTest {

    @Test
    public void aDragSettlesOnTheNearestPageWithinTheStrip() {
        PageHorizontalScrollView strip = new PageHorizontalScrollView(RuntimeEnvironment.getApplication());
        strip.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 400, 300);
        strip.setItemSize(3);
        final StringBuilder selected = new StringBuilder();
        strip.setPageSelectListener(new PageSelectListener() {
            public void onPageSelected(int index) {
                selected.append(index);
            }
        });

        assertEquals(0, strip.pageAt(199));
        assertEquals(1, strip.pageAt(200));
        assertEquals(2, strip.pageAt(5000));
        strip.snapToPage(strip.pageAt(610));
        assertEquals("2", selected.toString());
    }
}
