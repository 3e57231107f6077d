package com.nd.hilauncherdev.menu.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.nd.hilauncherdev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalRechargeRecordActivityTest {
    @Test
    public void loadsRecordForSignedOutSessionAndShowsMessageOnError() {
        PersonalRechargeRecordActivity activity = Robolectric.setupActivity(PersonalRechargeRecordActivity.class);
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://store.example/coin/RechargeOrder.aspx?"));
        assertTrue(url, url.endsWith("&sessionid="));

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", url);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }
}
