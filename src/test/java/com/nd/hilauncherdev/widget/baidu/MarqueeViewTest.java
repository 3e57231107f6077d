package com.nd.hilauncherdev.widget.baidu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
}
