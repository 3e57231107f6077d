package com.nd.hilauncherdev.shop.shop6.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ThemeShopV6WebActivityForCampaignTest {
    private ThemeShopV6WebActivityForCampaign open(String url) {
        Intent intent = new Intent().putExtra("postUrl", url).putExtra("postTitle", "Campaign");
        return Robolectric.buildActivity(ThemeShopV6WebActivityForCampaign.class, intent).setup().get();
    }

    @Test
    public void loadsTheCampaignAndHidesProgressWhenDone() {
        ThemeShopV6WebActivityForCampaign activity = open("http://127.0.0.1/campaign");
        assertEquals("http://127.0.0.1/campaign", Shadows.shadowOf(activity.webView).getLastLoadedUrl());
        Shadows.shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressContainer.getVisibility());
    }

    @Test
    public void invalidUrlLoadsNothing() {
        ThemeShopV6WebActivityForCampaign activity = open("not a url");
        assertNull(Shadows.shadowOf(activity.webView).getLastLoadedUrl());
    }
}
