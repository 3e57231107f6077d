package com.daldato.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.wallpaper.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DXHotActivityTest {

    @Test
    public void opensTheHotPageUnderItsTopBarAndRecordsTheFirstStart() {
        DXHotActivity activity = Robolectric.buildActivity(DXHotActivity.class).setup().get();

        assertNotNull(activity.getWebFragment().getWebView());
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.topbar_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.errorbar).getVisibility());
        assertFalse(PrefUtils.getBoolean(activity, "pref_first_start", true));
    }

    @Test
    public void theHomePageBridgeIsGoneOnceANetworkPageLoads() {
        DXHotActivity activity = Robolectric.buildActivity(DXHotActivity.class).setup().get();
        WebView webView = activity.getWebFragment().getWebView();
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();

        client.onPageStarted(webView, AppConfig.HOME_PAGE_URL, null);
        activity.getWebFragment().showErrorPage(408);
        client.onPageStarted(webView, AppConfig.getLocalHomeUrl(), null);
        assertNotNull(Shadows.shadowOf(webView).getJavascriptInterface("dianxin"));

        client.onPageStarted(webView, "http://dxhot.example/wallpaper/detail.html", null);
        assertNull(Shadows.shadowOf(webView).getJavascriptInterface("dianxin"));
    }
}
