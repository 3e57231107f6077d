package com.nd.hilauncherdev.settings.express;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import com.nd.hilauncherdev.net.ServerRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpressActivityTest {

    @Test
    public void queryLoadsTheExpressPageFromTheServerSetting() {
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8089");
        ExpressActivity activity = Robolectric.buildActivity(ExpressActivity.class).setup().get();
        activity.numberInput.setText("SF 1234");
        ((LinearLayout) activity.numberInput.getParent()).getChildAt(1).performClick();
        assertEquals("http://127.0.0.1:8089/query?nu=SF%201234", shadowOf(activity.resultView).getLastLoadedUrl());
    }

    @Test
    public void withoutTheServerTheQuerySaysTheNetworkIsNotAvailable() {
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), null);
        ExpressActivity activity = Robolectric.buildActivity(ExpressActivity.class).setup().get();
        activity.numberInput.setText("SF 1234");
        ((LinearLayout) activity.numberInput.getParent()).getChildAt(1).performClick();
        assertEquals(activity.getString(com.daldato.dxhome.R.string.frame_viewfacotry_net_break_text), ShadowToast.getTextOfLatestToast());
    }
}
