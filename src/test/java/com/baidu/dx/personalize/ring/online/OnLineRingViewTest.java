package com.baidu.dx.personalize.ring.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnLineRingViewTest {

    /** The view's local page reads the ring file once per process; later tests read their own. */
    @After
    public void forgetTheRingFile() throws Exception {
        java.lang.reflect.Field loaded = LocalRingView.class.getDeclaredField("ringsLoaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
        LocalRingView.loadedRings.clear();
    }

    @Test
    public void theHeadersSearchButtonOpensTheRingSearch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OnLineRingView view = new OnLineRingView(host, false);
        HeaderView header = (HeaderView) view.findViewById(R.id.headerView);

        header.getChildAt(2).performClick();

        assertEquals(OnlineSearchRingActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
