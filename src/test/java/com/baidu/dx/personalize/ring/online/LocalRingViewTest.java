package com.baidu.dx.personalize.ring.online;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** LocalRingView's RingBroadcastReceiver: the refresh broadcast redraws the list's state. */
@RunWith(RobolectricTestRunner.class)
public class LocalRingViewTest {

    @Test
    public void theRefreshBroadcastShowsTheNoRingsNotice() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LocalRingView view = new LocalRingView(activity, new PlaybackController(activity, new PlaybackControllerTest.Rows()));
        view.noDataView.setVisibility(View.GONE);

        activity.sendBroadcast(new Intent("com.nd.android.refresh.other.songs"));
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, view.noDataView.getVisibility());
    }
}
