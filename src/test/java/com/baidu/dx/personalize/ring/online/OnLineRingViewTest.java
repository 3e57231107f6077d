package com.baidu.dx.personalize.ring.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnLineRingViewTest {

    @Test
    public void theHeadersSearchButtonOpensTheRingSearch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OnLineRingView view = new OnLineRingView(host, true);
        HeaderView header = (HeaderView) view.findViewById(R.id.headerView);

        header.getChildAt(2).performClick();

        assertEquals(OnlineSearchRingActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
