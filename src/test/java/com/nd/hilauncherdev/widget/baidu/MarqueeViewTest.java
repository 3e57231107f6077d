package com.nd.hilauncherdev.widget.baidu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarqueeViewTest {

    @Test
    public void hotWordsSentToTheMarqueeAreShown() {
        MarqueeView view = new MarqueeView(RuntimeEnvironment.getApplication());
        view.getMarqueeHandler().obtainMessage(0, new PendingItem("weather  news", null)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("weather  news", view.getText().toString());
    }

    @Test
    public void aPaddedMarqueeTakesTheWholeWidthItsParentGives() {
        MarqueeView view = new MarqueeView(RuntimeEnvironment.getApplication());
        view.setPadding(10, 0, 10, 0);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(view, new FrameLayout.LayoutParams(200, 40));
        parent.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));

        assertEquals(200, view.getMeasuredWidth());
    }

    @Test
    public void inAScrollingContainerTheMarqueeTakesItsFontHeight() {
        MarqueeView view = new MarqueeView(RuntimeEnvironment.getApplication());
        view.setText("weather  news");
        view.setPadding(0, 6, 0, 6);
        ScrollView parent = new ScrollView(RuntimeEnvironment.getApplication());
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        Paint.FontMetrics font = view.getPaint().getFontMetrics();
        assertEquals(12 + (int) (font.descent - font.ascent), view.getMeasuredHeight());
    }
}
